/*
 * Builds server URLs from a base URL, fixed service paths and per-call identifiers. Each URL goes
 * to a fresh ApiRequestTask together with its JSON payload, a boolean flag, the caller's callback
 * and sometimes an extra value. Each request kind is queued on its own one-thread executor, so
 * requests of one kind run in submission order while different kinds can overlap. The SDK key is
 * read from the AppContext singleton at call time.
 */
package app.biometric;

import app.checkpoint.CheckPoint;
import app.crash.AppContext;
import app.device.model.DataCategory;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Sends SDK data to the server endpoints; each kind of request runs on its own single-thread executor.
 */
public class MedApiClient {

    private static final String TAG = "MedApiClient";
    /**
     * One executor per request kind, each given a single thread in the constructor, so a slow
     * request only delays later requests of its own kind.
     */
    ExecutorService checkpointExecutor;
    ExecutorService scoreExecutor;
    ExecutorService bioDataExecutor;
    ExecutorService deviceIdExecutor;
    ExecutorService imageExecutor;
    ExecutorService miscExecutor;
    ExecutorService sdkConfigExecutor;
    ExecutorService errorExecutor;
    ExecutorService crashExecutor;
    ExecutorService tracingExecutor;
    ExecutorService sessionExecutor;
    ExecutorService activityExecutor;

    /**
     * The most recently stored task; set by the SDK configuration request.
     */
    private static AsyncTask lastTask;
    /**
     * Prefixed verbatim to every path, so it must end with a separator for the paths to join
     * correctly.
     */
    private String baseUrl;
    private Context context;

    public MedApiClient(Context context, String baseUrl, String key) {
        this.context = context;
        this.baseUrl = baseUrl;
        checkpointExecutor = Executors.newFixedThreadPool(1);
        scoreExecutor = Executors.newFixedThreadPool(1);
        bioDataExecutor = Executors.newFixedThreadPool(1);
        imageExecutor = Executors.newFixedThreadPool(1);
        // created but never kept
        Executors.newFixedThreadPool(1);
        deviceIdExecutor = Executors.newFixedThreadPool(1);
        miscExecutor = Executors.newFixedThreadPool(1);
        sdkConfigExecutor = Executors.newFixedThreadPool(1);
        errorExecutor = Executors.newFixedThreadPool(1);
        crashExecutor = Executors.newFixedThreadPool(1);
        tracingExecutor = Executors.newFixedThreadPool(1);
        activityExecutor = Executors.newFixedThreadPool(1);
        sessionExecutor = Executors.newFixedThreadPool(1);
    }


    /**
     * Writes the static field that getSdkConfiguration also assigns, so whichever call ran last
     * holds the task for all instances.
     */
    public static void setLastTask(AsyncTask asyncTask) {
        lastTask = asyncTask;
    }

    /**
     * Example: siteId s1, sessionId x, checkpoint id 7 and completeStop 1 give baseUrl +
     * pmfd-med/2.1/GetCheckpointRisk/s1/x/7/1. A null checkPoint or id throws NullPointerException
     * before any task is created.
     */
    public void getScore(CheckPoint checkPoint, JSONObject jsonObject, String completeStop, String siteId, String sessionId,
                         JsonCallback jsonCallback) {
        Log.i(TAG, "getScoreFromServer");
        String url = baseUrl + "pmfd-med/2.1/GetCheckpointRisk/" + siteId + "/" + sessionId + "/"
                + checkPoint.getId().toString() + "/" + completeStop;
        // A new task is built per call because an AsyncTask instance can run only once;
        // completeStop is also passed as the fifth task argument.
        new ApiRequestTask(context, "getScoreFromServer").executeOnExecutor(scoreExecutor, url, jsonObject, true,
                jsonCallback, completeStop);
    }

    public void sendBiometricImage(JSONObject jsonObject, JsonCallback jsonCallback) {
        String url = baseUrl + "pmfd-med/2.1/SendBiometricImage/";
        new ApiRequestTask(context, "sendImage").executeOnExecutor(imageExecutor, url, jsonObject, false,
                jsonCallback);
    }

    public void sendCrashData(JSONObject crashData, JsonCallback jsonCallback, String identifier) {
        // The key is read on each call, so a key later set on AppContext is used by the next crash
        // upload.
        String sdkKey = AppContext.getInstance().getSdkKey();
        String url = baseUrl + "pmfd-med/2.1/CrashLogging//" + sdkKey + "/" + identifier;
        new ApiRequestTask(context, "sendECrashData").executeOnExecutor(crashExecutor, url, crashData,
                false, jsonCallback);
    }

    public void sendBioData(JSONObject bioData, String identifier, DataCategory dataCategory, JsonCallback jsonCallback) {
        String sdkKey = AppContext.getInstance().getSdkKey();
        // The random UUID ends the path, so two uploads with the same identifier and category
        // still get distinct URLs.
        String url = baseUrl + "pmfd-med/2.1/BiometricData/" + sdkKey + "/" + identifier + "/" + dataCategory + "/"
                + UUID.randomUUID();
        new ApiRequestTask(context, "BioData").executeOnExecutor(bioDataExecutor, url, bioData, true, jsonCallback);
    }

    public void getDeviceId(JSONObject data, String siteId, JsonCallback responseCallback) {
        // The generated identifier goes into the URL and is also handed to the task as its fifth
        // argument.
        String identifier = UUID.randomUUID().toString();
        String url = baseUrl + "pmfd-med/2.1/GetDeviceID/" + siteId + "/" + identifier;
        new ApiRequestTask(context, "getDeviceID").executeOnExecutor(deviceIdExecutor, url, data, true, responseCallback, identifier);
    }

    public void getSdkConfiguration(JSONObject json, String timestamp, String sdkKey, String identifier,
                                    JsonCallback responseCallback) {
        String url = baseUrl + "pmfd-med/2.1/getSdkConfiguration//" + sdkKey + "/" + identifier;
        // Stored before execution, so setLastTask and later configuration requests replace this
        // same static reference.
        lastTask = new ApiRequestTask(context, "getSdkConfiguration");
        lastTask.executeOnExecutor(sdkConfigExecutor, url, json, true, responseCallback);
    }


    public void sendCheckpointEvent(CheckPoint checkPoint, JSONObject jsonObject, String completeStop, String siteId, String sessionId,
                                    JsonCallback jsonCallback) {
        // Same path shape as getScore but queued on the checkpoint executor, so events and score
        // requests never wait on each other.
        String url = baseUrl + "pmfd-med/2.1/SendCheckpointEvent/" + siteId + "/" + sessionId + "/"
                + checkPoint.getId().toString() + "/" + completeStop;
        new ApiRequestTask(context, "sendEventCheckPoint").executeOnExecutor(checkpointExecutor, url, jsonObject, true,
                jsonCallback, completeStop);
    }


    public void sendErrorData(JSONObject errorData, JsonCallback jsonCallback, String identification) {
        String sdkKey = AppContext.getInstance().getSdkKey();
        String url = baseUrl + "pmfd-med/2.1/ErrorLogging//" + sdkKey + "/" + identification;
        new ApiRequestTask(context, "sendErrorData").executeOnExecutor(errorExecutor, url, errorData,
                false, jsonCallback);
    }

    public void sendActivityMap(JSONObject activityMap, String siteId, JsonCallback jsonCallback) {
        String sdkKey = AppContext.getInstance().getSdkKey();
        String url = baseUrl + "pmfd-med/2.1/ActivityMap/" + sdkKey + "/" + siteId;
        new ApiRequestTask(context, "ActivityMap").executeOnExecutor(activityExecutor, url, activityMap,
                true, jsonCallback);
    }

    public void sendSessionData(JSONObject sessionData, String identifier, JsonCallback jsonCallback) {
        // This path uses version 3.0 and carries no identifier; the identifier reaches the task
        // only as its fifth argument.
        String url = baseUrl + "pmfd-med/3.0/SendSessionData/";
        new ApiRequestTask(context, "sendSessionData").executeOnExecutor(sessionExecutor, url, sessionData,
                true, jsonCallback, identifier);
    }

    public void sendTracingData(JSONObject tracingData, String identifier, JsonCallback jsonCallback) {
        // Like crash and error uploads, the key and identifier form the path and the flag passed
        // to the task is false.
        String sdkKey = AppContext.getInstance().getSdkKey();
        String url = baseUrl + "pmfd-med/2.1/TracingData//" + sdkKey + "/" + identifier;
        new ApiRequestTask(context, "sendTracing").executeOnExecutor(tracingExecutor, url, tracingData,
                false, jsonCallback);
    }

}
