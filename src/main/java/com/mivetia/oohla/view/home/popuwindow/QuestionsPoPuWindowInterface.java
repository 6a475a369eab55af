/*
 * Callback that receives the trimmed question text on confirm.
 */
package com.mivetia.oohla.view.home.popuwindow;

public interface QuestionsPoPuWindowInterface {

    void QuestionsData(String content);
}
