// Stand-in for the CY fusion library: the answer of a fusion server call.
package com.cy.httpnew;

public interface CyCallBackString {
    void onResponse(String response);

    void onFailure(int code, String errorMessage);
}
