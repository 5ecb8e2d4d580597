/*
 * Receives the local path of each photo and the object that produced it.
 */
package com.brilevel.fumes.ui.view.pop;

public interface PhotoPopListener {
    void onGetPhoto(Object trigger, String path);
}
