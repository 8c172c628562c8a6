package com.dorvinia.cylavik.netcheck.checker.callback;

/**
 * The diagnosis screen's side of PromptDiagnosisPresenter: the check's steps, then the report of
 * its result.
 */
public interface PromptDiagnosisCallback {

    void onCheckStart();

    void onChecking(int what, CharSequence result);

    void onCheckError(String result);

    void onCheckAllOK();

    void onCheckEnd();

    void onReportStart();

    void onReportError();

    void onReportEnd();
}
