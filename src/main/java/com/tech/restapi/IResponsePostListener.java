package com.tech.restapi;

import org.json.JSONObject;

/**
 * Callback of the JSON object posts of RestApiController.
 */
public interface IResponsePostListener {

    void onSuccessResponse(JSONObject response);

    void onErrorResponse(String error);

}
