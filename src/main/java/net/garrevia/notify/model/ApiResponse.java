/*
 * Serializable holder for a state code, message, error and ResultGroup. Only result has a getter,
 * so the other three can be set but not read back through this class.
 */
package net.garrevia.notify.model;

import java.io.Serializable;

public class ApiResponse implements Serializable {

    private int state;
    private String message;
    private String error;
    private ResultGroup result;


    public ResultGroup getResult() {
        return result;
    }


    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultGroup result) {
        this.result = result;
    }


    public void setError(String error) {
        this.error = error;
    }
}
