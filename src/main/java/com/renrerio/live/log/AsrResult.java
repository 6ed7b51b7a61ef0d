/*
 * parseJson turns one callback's JSON text into an instance. The accessors then report the
 * candidates, whether an error code is set, and which of three result types it is.
 */
package com.renrerio.live.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One speech recognition callback's parameters: the candidate texts, the kind of result
 * (partial, final or understanding) and the error code, 0 when there is none.
 */
public class AsrResult {

    /**
     * Starts empty rather than null, so callers can loop over it even when the JSON has no
     * candidates.
     */
    private String[] resultsRecognition = new String[0];
    private String resultType;
    private int error;

    /** Reads the callback's JSON; fields it lacks keep their defaults. */
    public static AsrResult parseJson(String json) {
        AsrResult result = new AsrResult();
        try {
            // Invalid JSON throws here before any field is set, so the result keeps all its
            // defaults: no candidates, a null type and error 0.
            JSONObject object = new JSONObject(json);
            result.error = object.optInt("error", 0);
            result.resultType = object.optString("result_type", null);
            JSONArray texts = object.optJSONArray("results_recognition");
            if (texts != null) {
                result.resultsRecognition = new String[texts.length()];
                for (int i = 0; i < texts.length(); i++) {
                    result.resultsRecognition[i] = texts.optString(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }

    public int getError() {
        return error;
    }

    public boolean hasError() {
        return error != 0;
    }

    public boolean isFinalResult() {
        // The constant is compared first, so a null type just gives false. For example, a
        // result_type of final_result makes this true and the other two checks false.
        return "final_result".equals(resultType);
    }

    public boolean isPartialResult() {
        return "partial_result".equals(resultType);
    }

    public boolean isNluResult() {
        return "nlu_result".equals(resultType);
    }
}
