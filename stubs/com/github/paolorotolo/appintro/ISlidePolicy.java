/*
 * Replacement for AppIntro 4.1.0's ISlidePolicy (its support-library chain cannot run here): a
 * slide that may keep the intro from moving on. Only the members this project calls.
 */
package com.github.paolorotolo.appintro;

public interface ISlidePolicy {

    /**
     * False keeps the intro on this slide.
     */
    boolean isPolicyRespected();

    /**
     * Called instead of moving on while the policy is not respected.
     */
    void onUserIllegallyRequestedNextPage();
}
