/*
 * Pairs an HTTP status code with the response body as a JSON string; until set, the code is 0 and
 * the body is null.
 */
package cn.com.ralreria.conferencemanager.json;

public class MyHttpResponse {
    private String jsonResponse;
    private int httpStatusCode;

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getJsonResponse() {
        return jsonResponse;
    }

    public void setHttpStatusCode(int statusCode) {
        this.httpStatusCode = statusCode;
    }

    public void setJsonResponse(String jsonResponse) {
        this.jsonResponse = jsonResponse;
    }
}
