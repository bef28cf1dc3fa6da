/*
 * Wraps one native library session: the constructor gets a handle from native init, and every
 * instance method passes that handle to a matching native method. The session's settings (length
 * limits, regex, nonce, public key, license, algorithm mode) and its typed password characters are
 * therefore held on the native side. Only the algorithm mode is also kept in Java, where
 * getEncResult uses it to choose which native call to make. dispose releases the native session.
 * isRoot is static and needs no session.
 */
package com.galtaria.secsuite.keyboardguard;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;

public class KbGuardJNILib {
    /**
     * Handle passed as the first argument to every native call. It starts at -1, but the
     * constructor replaces it straight away with whatever initNativeSession returns.
     */
    private long sessionHandle = -1;
    /**
     * Java copy of the value last given to setAlgorithmMode. Until that call it defaults to 0,
     * which sends getEncResult down the non-SM path.
     */
    private int algorithmMode;
    private String name = null;

    public KbGuardJNILib(Context context, String name) {
        super();
        // The name is handed to native init as its sessionPropertiesStr argument and is also kept
        // for getName.
        this.sessionHandle = this.initNativeSession(context, name);
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void dispose() {
        // The handle field is left unchanged afterwards, so later calls still pass the same value
        // to native code.
        this.disposeNativeSession(this.sessionHandle);
    }

    public long getVersion() {
        return this.getNativeVersion(this.sessionHandle);
    }

    public int verify() {
        return this.getNativeVerify(this.sessionHandle);
    }

    public static boolean isRoot() {

        // Reports root when an su process starts and exits with status 0.
        return checkSuAvailable();
    }

    /**
     * Being static synchronized means concurrent callers take turns on the class lock, so only one
     * su probe runs at a time.
     */
    private static synchronized boolean checkSuAvailable() {
        java.lang.Process process = null;
        DataOutputStream os = null;
        boolean isRoot = false;

        try {
            // If su cannot be started, exec throws. The catch block swallows the exception and
            // isRoot stays false.
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            // Writes exit so the su shell ends at once and waitFor can return, instead of waiting
            // on an interactive shell.
            os.writeBytes("exit\n");
            os.flush();
            // Exit status 0 means su granted a shell. A refusal or failure gives a non-zero
            // status, so the result is false.
            isRoot = (process.waitFor() == 0);
        } catch (Exception e) {
            // su is unavailable or failed: treated as not rooted
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                // Runs whatever the outcome, so the spawned process is ended.
                process.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isRoot;
    }

    public String getLastErrorCode() {
        return this.getNativeLastErrorCode(this.sessionHandle);
    }

    public String getEncResult() throws UnsupportedEncodingException {
        String ret = "";
        // Mode 2 uses the SM variant with type 0 and permutate 0. Any other value, including the
        // default 0, uses the plain native result.
        if (algorithmMode == 2) {
            ret = this.getEncResultSM(0, 0);
        } else {
            ret = this.getNativeEncResult(this.sessionHandle);
        }
        return ret;
    }

    private String getEncResultSM(int type, int permutate)
            throws UnsupportedEncodingException {
        return this.getNativeEncResultSM(this.sessionHandle, type, permutate);
    }

    public String getChecksum(int seed) {
        return this.getNativeChecksum(this.sessionHandle, seed);
    }

    public void setDictFilter(String dictFilter) {
        this.setNativeDictFilter(this.sessionHandle, dictFilter);
    }

    public void setNonce(String nonce) {
        this.setNativeNonce(this.sessionHandle, nonce);
    }

    public void setMaxLength(int MaxLength) {
        this.setNativeMaxLength(this.sessionHandle, MaxLength);
    }

    public void setMinLength(int MinLength) {
        this.setNativeMinLength(this.sessionHandle, MinLength);
    }

    public void setRegex(String Regex) {
        this.setNativeRegex(this.sessionHandle, Regex);
    }

    public boolean setpublicKeyDER(String PukeyDER) {
        return this.setNativePublicKeyDER(this.sessionHandle, PukeyDER);
    }

    public int getComplexLevel() {
        return this.getNativeComplexLevel(this.sessionHandle);
    }

    public boolean setLicense(String license) {
        return this.setNativeLicense(this.sessionHandle, license);
    }

    public void setAlgorithmMode(int algorithmMode){
        // Stored before the native call so getEncResult can choose its path without asking native
        // code.
        this.algorithmMode = algorithmMode;
        this.setNativeAlgorithmMode(this.sessionHandle,algorithmMode);
    }

    public String getKbProtocol() {
        return this.getNativeKBProtocol(this.sessionHandle);
    }

    public boolean syncKBProtocol(String jsonStr) {
        return this.syncNativeKBProtocol(this.sessionHandle,jsonStr);
    }

    public int getLength() {
        return this.getNativeLength(this.sessionHandle);
    }

    /**
     * Characters go into the native buffer one call at a time. putNativeChar returns an int that
     * this method discards.
     */
    public void pushPwdChar(String ch){ this.putNativeChar(this.sessionHandle,ch); }

    public void popPwdChar(){
        this.delNativeLastChar(this.sessionHandle);
    }

    public void setPwdEidtextClear(){
        this.clearNativeAllChar(this.sessionHandle);
    }

    public String getDeviceInfo(){
        return this.getNativeDeviceInfo(this.sessionHandle);
    }
    //===============================Native Lib=====================================
    private native long initNativeSession(Context context,
            String sessionPropertiesStr);

    private native int getNativeVerify(long sessionHandle);

    private native void disposeNativeSession(long sessionHandle);

    private native String getNativeLastErrorCode(long sessionHandle);

    private native String getNativeEncResult(long sessionHandle);

    private native String getNativeEncResultSM(long sessionHandle, int type,int permutate);

    private native String getNativeChecksum(long sessionHandle, int seed);

    private native void setNativeDictFilter(long sessionHandle,
            String sessionPropertiesStr);

    private native void setNativeNonce(long sessionHandle, String nonce);

    private native void setNativeMaxLength(long sessionHandle, int MaxLength);

    private native void setNativeMinLength(long sessionHandle, int MinLength);

    private native void setNativeRegex(long sessionHandle, String Regex);

    private native boolean setNativePublicKeyDER(long sessionHandle,
            String PukeyDER);

    private native int getNativeComplexLevel(long sessionHandle);

    private native void setNativeAlgorithmMode(long sessionHandle,int algorithmMode);

    private native String getNativeKBProtocol(long sessionHandle);

    private native boolean syncNativeKBProtocol(long sessionHandle, String jsonStr);

    private native int getNativeLength(long sessionHandle);

    private native int putNativeChar(long sessionHandle,String ch);
    private native int delNativeLastChar(long sessionHandle);
    private native void clearNativeAllChar(long sessionHandle);



    private native boolean setNativeLicense(long sessionHandle,
            String sessionPropertiesStr);

    private native long getNativeVersion(long sessionHandle);

    private native String getNativeDeviceInfo(long sessionHandle);

    static {
        // Loads the keyboardGuard native library once, when the class is initialized, before any
        // native method can be called. If the library cannot be found, class initialization fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("keyboardGuard");
    }
}
