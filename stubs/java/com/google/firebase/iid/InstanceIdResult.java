// Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult (instance ids need Firebase's servers).
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
