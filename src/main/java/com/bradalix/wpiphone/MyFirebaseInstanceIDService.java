package com.bradalix.wpiphone;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Logging the refresh on logcat
        Log.d("MyFirebaseIIDService", "Refreshed token received");

        // Only the fact of a refresh is logged; the token value itself goes no further than
        // sendTokenToServer.
        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String token) {

        //You can implement this method to store the token on your server
    }
}
