/*
 * Teardown contract shared by every presenter interface here through its one method, unsubcrible.
 */
package com.norverio.esolar.api_json;

public interface BasePresenter {

    void unsubcrible();
}
