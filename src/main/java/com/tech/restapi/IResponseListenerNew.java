package com.tech.restapi;

import org.json.JSONObject;

/**
 * Callback of the object requests of RestApiController.
 */
public interface IResponseListenerNew {

    void onSuccessResponse(JSONObject response);

    void onErrorResponse(String error);

}
