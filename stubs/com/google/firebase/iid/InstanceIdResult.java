// Stand-in for Firebase Instance ID's InstanceIdResult (push registration service, not served).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
