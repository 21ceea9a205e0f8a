package com.talvodor.inputmethod.accessibility.controller;

import java.io.File;
import java.util.List;

/**
 * The end of a download of a post's pictures: the files saved, or a failure.
 */
public interface DownSnsImageInterface {
    void onSuccess(List<File> files);

    void onFaild();
}
