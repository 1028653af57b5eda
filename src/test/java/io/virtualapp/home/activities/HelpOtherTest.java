/*
 * Checks the other-questions FAQ screen: the third question's row shows and hides its answer on
 * alternate taps, and the bottom button starts the feedback screen.
 */
package io.virtualapp.home.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.virtualapp.R;
import io.virtualapp.home.AccountTest;

/** The other FAQ opens and closes an answer per tap, and its bottom button leads to the feedback form. */
public class HelpOtherTest extends AccountTest {


    @Test
    public void aQuestionTogglesItsAnswerAndTheButtonOpensFeedback() {
        HelpOtherActivity faq = Robolectric.buildActivity(HelpOtherActivity.class).setup().get();
        View answer = faq.findViewById(R.id.tv_answer3);
        // The answer starts hidden, so the first tap shows it and the second hides it again.
        assertEquals(View.GONE, answer.getVisibility());

        tap(faq.findViewById(R.id.ll_wenti_3));
        assertEquals(View.VISIBLE, answer.getVisibility());
        tap(faq.findViewById(R.id.ll_wenti_3));
        assertEquals(View.GONE, answer.getVisibility());

        // On this screen the tv_begin_guide button leads to feedback, not to a guide.
        tap(faq.findViewById(R.id.tv_begin_guide));
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
    }
}
