// Stand-in for OutFace's launch-flow callback (see OutFace.java).
package fly.fish.aidl;

public interface CallBackListener {
    void callback(int code, boolean hasExitBox);
}
