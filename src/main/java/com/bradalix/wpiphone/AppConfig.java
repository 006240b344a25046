/*
 * Holds app-wide static settings: the Firebase location and node, a permission flag that
 * ViewImageActivity checks, and two builders of fixed lists of bundled asset image URLs.
 */
package com.bradalix.wpiphone;

import java.util.ArrayList;

public class AppConfig {


    private static String assetBasePath= "file:///android_asset/";

    public static boolean permissionGranted;

    public static String firebaseUrl= "https://wallpapers.firebaseio.example/";

    public static String firebaseNode="newHairStyle";

    public static ArrayList<String> getImagePaths(){

        ArrayList<String>temp= new ArrayList<>();

        // Yields 110 URLs, images/a1.jpg to images/a110.jpg, in a new list on each call.
        for(int i=1; i<=110; i++)
            temp.add(assetBasePath+"images/a"+i+".jpg");

        return temp;
    }

    public static ArrayList<String> getKidsImagePaths(){

        ArrayList<String>temp= new ArrayList<>();

        for(int i=1; i<=57; i++)
            temp.add(assetBasePath+"kids/p"+i+".png");

        return temp;
    }


}
