package com.tech.restapi;

import org.json.JSONArray;

/**
 * Callback of the array requests of RestApiController.
 */
public interface IResponseListener {

    void onSuccessResponse(JSONArray response);

    void onErrorResponse(String error);

}
