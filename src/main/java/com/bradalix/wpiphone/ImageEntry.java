/*
 * Pairs a Firebase child key with its string value; only the value has a getter.
 */
package com.bradalix.wpiphone;

public class ImageEntry {

    String key, value;

    public String getValue(){
        return value;
    }

    public void setKey(String key){
        this.key= key;
    }

    public void setValue(String value){
        this.value= value;
    }
}
