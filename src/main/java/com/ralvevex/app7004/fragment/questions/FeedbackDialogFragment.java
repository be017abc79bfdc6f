/*
 * Step-by-step feedback questionnaire shown as a dialog. The FeedbackModel from the arguments
 * supplies simple, radio and emoji questions, which are joined in that order into one list. A
 * numbered row of StepViews gets one entry per question. Each question is shown by switching the
 * type flipper to the matching child and loading the question into that child's view. Next saves a
 * non-empty answer and advances. Done saves the last answer, shows the progress child, and sends
 * every collected answer through the presenter. The presenter reports back through
 * onSendFeedbackSuccess, or through showErrorMessage, which restores the last question. Every
 * dismissal posts DismissDialogEvent.
 */
package com.ralvevex.app7004.fragment.questions;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.activity.menu.MenuController;
import com.ralvevex.app7004.base.fragment.BasePresenter;
import com.ralvevex.app7004.model.eventbus.shop.DismissDialogEvent;
import com.ralvevex.app7004.model.feedback.AnswerModel;
import com.ralvevex.app7004.model.feedback.BaseQuestion;
import com.ralvevex.app7004.model.feedback.EmojiQuestion;
import com.ralvevex.app7004.model.feedback.QuestionAnswerBody;
import com.ralvevex.app7004.model.feedback.RadioButtonModel;
import com.ralvevex.app7004.model.feedback.RadioQuestion;
import com.ralvevex.app7004.model.feedback.SimpleQuestion;
import com.ralvevex.app7004.model.feedback.feedbackmodel.FeedbackModel;
import com.ralvevex.app7004.util.ColorButtonHelperKt;
import com.ralvevex.app7004.util.Utils;
import com.ralvevex.app7004.util.extension.CollectionsKt;
import com.ralvevex.app7004.util.extension.android.ActivityKt;
import com.ralvevex.app7004.util.extension.android.ViewKt;
import com.ralvevex.app7004.util.toast.ShowToastHelperKt;
import com.ralvevex.app7004.util.toast.ToastType;
import com.ralvevex.app7004.view.AnimatedDialogFragment;
import com.ralvevex.app7004.view.questions.BaseQuestionView;
import com.ralvevex.app7004.view.questions.EmojiQuestionView;
import com.ralvevex.app7004.view.questions.RadioButtonsQuestionView;
import com.ralvevex.app7004.view.questions.SimpleQuestionView;
import com.ralvevex.app7004.view.questions.StepView;


import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackDialogFragment extends AnimatedDialogFragment implements FeedbackContract.View {

    /**
     * Argument key under which newInstance stores the FeedbackModel and initQuestions reads it
     * back.
     */
    private static final String QUESTIONS_PREF = "QUESTIONS_PREF";

    public static final String TAG = "FeedbackDialogFragment";

    // Question types constants
    private static final int SIMPLE_QUESTION_CHILD = 0;
    /**
     * These indices must match the child order of the questions flipper in the layout, with simple
     * questions at 0.
     */
    private static final int RADIO_QUESTION_CHILD = 1;
    private static final int EMOJI_QUESTION_CHILD = 2;

    // Progress bar child of the questions flipper and done button child of the buttons flipper
    private static final int PROGRESS_BAR_CHILD = 3;
    /**
     * Index in the action buttons flipper. Until it is selected, the flipper keeps showing its
     * first child.
     */
    public static final int DONE_BTN_CHILD = 1;

    private MenuController mMenuController;
    private FeedbackContract.Presenter mPresenter;

    private FeedbackModel mFeedbackModel;
    /**
     * Flat list of all questions, indexed by mCurrentStepPosition.
     */
    private List<BaseQuestion> mQuestionsList;
    /**
     * One entry per non-empty answer, so it can be shorter than the question list.
     */
    private List<QuestionAnswerBody> mQuestionAnswerModels;

    private LinearLayout mQuestionsLayout;
    private ViewFlipper mQuestionsTypeFlipper;
    private ViewFlipper mActionButtonsViewFlipper;
    private SimpleQuestionView mSimpleQuestionView;
    private RadioButtonsQuestionView mRadioButtonsQuestionView;
    private EmojiQuestionView mEmojiQuestionView;
    private Button mNextQuestionBtn, mDoneBtn;
    private TextView mSkipTv;

    /**
     * Index of the displayed question. Done moves it one past the last question, and a send error
     * moves it back.
     */
    private int mCurrentStepPosition;
    /**
     * View whose getAnswer is read on Next and Done. It is set by the initXxxQuestion methods.
     */
    private BaseQuestionView mCurrentQuestionView;
    private View mRoot;

    private int mBrandColor;
    private AlertDialog mAlertDialog;
    /**
     * Answer count recorded just before Done adds its answer, so a failed send can drop that
     * answer again.
     */
    private int mAnswersBeforeDone;

    /**
     * The model travels as a parcelable argument, so the fragment can be recreated with it.
     */
    public static FeedbackDialogFragment newInstance(FeedbackModel parcelable) {
        Bundle args = new Bundle();
        args.putParcelable(QUESTIONS_PREF, parcelable);
        FeedbackDialogFragment fragment = new FeedbackDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
        // The brand color is read at attach time. It later colors the buttons and every StepView.
        mBrandColor = mMenuController.getBrandColor();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_questions, null);

        mQuestionsLayout = (LinearLayout) mRoot.findViewById(R.id.questions_steps_layout);
        mQuestionsTypeFlipper = (ViewFlipper) mRoot.findViewById(R.id.questions_type_flipper);
        mActionButtonsViewFlipper = (ViewFlipper) mRoot.findViewById(R.id.action_buttons_view_flipper);
        mSimpleQuestionView = (SimpleQuestionView) mRoot.findViewById(R.id.simple_question_view);
        mRadioButtonsQuestionView = (RadioButtonsQuestionView) mRoot.findViewById(R.id.radio_button_question_view);
        mEmojiQuestionView = (EmojiQuestionView) mRoot.findViewById(R.id.emoji_question_view);
        mNextQuestionBtn = (Button) mRoot.findViewById(R.id.next_question_btn);
        mDoneBtn = (Button) mRoot.findViewById(R.id.done_btn);
        mSkipTv = (TextView) mRoot.findViewById(R.id.skip_tv);

        mNextQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextQuestionClicked();
            }
        });
        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDoneBtnClicked();
            }
        });
        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip closes without sending anything, but onDismiss still posts the dismiss
                // event.
                FeedbackDialogFragment.this.dismiss();
            }
        });

        mPresenter = new FeedbackPresenter(this, mMenuController);
        // Both lists must exist before initQuestions fills them and shows the first question.
        mQuestionAnswerModels = new ArrayList<>();
        mQuestionsList = new ArrayList<>();
        // Runs after the views above are bound, because it adds step views and switches the
        // flippers.
        initQuestions();
        ColorButtonHelperKt.colorizeButtons(mBrandColor, mNextQuestionBtn, mDoneBtn);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(mRoot);
        mAlertDialog = alertDialog.create();
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mAlertDialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Color 0 is fully transparent, so only the inflated layout's own background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Fires on every dismissal (skip, success, or other), tagged with the model's show type.
        EventBus.getDefault().post(new DismissDialogEvent(mFeedbackModel.getTypeOfShow()));
    }

    /**
     * If the current step is not the last one, increase current step position.
     * If the step becomes the last one, show the DONE button.
     */
    private void showNextQuestionIfExist() {
        // With three questions, Next moves 0 to 1, and then 1 to 2. At 2 the Done button replaces
        // Next, and the guard stops any further advance.
        if (mCurrentStepPosition < questionsCount() - 1) {
            mCurrentStepPosition++;
            // Called after the increment, so it marks the step that was just left.
            setStepViewVisible();
            showQuestion();

            if (mCurrentStepPosition == questionsCount() - 1) {
                mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
            }
        }
    }

    /**
     * The flipper child is chosen by runtime type. A question of any other type leaves the flipper
     * and mCurrentQuestionView unchanged.
     */
    private void showQuestion() {
        BaseQuestion question = mQuestionsList.get(mCurrentStepPosition);
        if (question instanceof SimpleQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(SIMPLE_QUESTION_CHILD);
            initSimpleQuestion((SimpleQuestion) question);
        } else if (question instanceof RadioQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(RADIO_QUESTION_CHILD);
            initRadioQuestion((RadioQuestion) question);
        } else if (question instanceof EmojiQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(EMOJI_QUESTION_CHILD);
            initEmojiQuestion((EmojiQuestion) question);
        }
    }

    /**
     * Finds the StepView before the current step and sets it selected.
     */
    private void setStepViewVisible() {
        ((StepView) mRoot.findViewWithTag(mCurrentStepPosition - 1)).setStepSelected();
    }

    private void initSimpleQuestion(SimpleQuestion question) {
        mSimpleQuestionView.setQuestion(question.getText());
        mCurrentQuestionView = mSimpleQuestionView;
    }

    /**
     * The radio choices come from the question itself, so the view is refilled for each radio
     * question.
     */
    private void initRadioQuestion(RadioQuestion question) {
        List<RadioButtonModel> list = question.getRadioButtons();
        mRadioButtonsQuestionView.setQuestion(question.getText());
        mRadioButtonsQuestionView.setAnswers(list);
        mCurrentQuestionView = mRadioButtonsQuestionView;
    }

    private void initEmojiQuestion(EmojiQuestion question) {
        mEmojiQuestionView.setQuestion(question.getText());
        // Emoji variants need the shared image downloader from the controller to load their
        // pictures.
        mEmojiQuestionView.setAnswers(question.getVariants(), mMenuController.getImageDownloader());
        mCurrentQuestionView = mEmojiQuestionView;
    }

    /**
     * Saves a non-empty answer for the current question as an entity to send to backend.
     */
    private void saveAnswer(String answer) {
        // Empty or null answers are skipped, so an unanswered question adds no body.
        if (!Utils.isEmptyOrNullString(answer)) {
            // Stays 0 if the question matches none of the three types.
            int id = 0;
            BaseQuestion baseQuestion = mQuestionsList.get(mCurrentStepPosition);
            if (baseQuestion instanceof SimpleQuestion) {
                id = ((SimpleQuestion) baseQuestion).getSimpleQuestionId();
            } else if (baseQuestion instanceof RadioQuestion) {
                id = ((RadioQuestion) baseQuestion).getRadioQuestionId();
            } else if (baseQuestion instanceof EmojiQuestion) {
                id = ((EmojiQuestion) baseQuestion).getEmojiQuestionId();
            }
            // Each body pairs the answer text with the question id and the id of the stored
            // account.
            QuestionAnswerBody questionAnswerBody = new QuestionAnswerBody(answer, id,
                    mMenuController.getAccountManager().restoreAccount().getId());
            mQuestionAnswerModels.add(questionAnswerBody);
        }
    }

    @Override
    public void showErrorMessage(@StringRes Integer errorId, String errorMsg) {
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
        // Acts only while the progress child is shown, which is the case only after Done started a
        // send.
        if (mQuestionsTypeFlipper != null
                && mQuestionsTypeFlipper.getDisplayedChild() == PROGRESS_BAR_CHILD) {
            // Removes what Done added. For example, with 2 answers recorded and a third added by
            // Done, the size is 3, so one entry is removed and the count is back to 2.
            while (mQuestionAnswerModels.size() > mAnswersBeforeDone) {
                mQuestionAnswerModels.remove(mQuestionAnswerModels.size() - 1);
            }
            // Undoes Done's increment, returning to the last question. The buttons are then
            // restored so the user can retry.
            mCurrentStepPosition--;
            showQuestion();
            mActionButtonsViewFlipper.setVisibility(View.VISIBLE);
            mSkipTv.setVisibility(View.VISIBLE);
            mDoneBtn.setEnabled(true);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * With a null model nothing is built, and no question is loaded.
     */
    public void initQuestions() {
        mFeedbackModel = getArguments().getParcelable(QUESTIONS_PREF);
        if (mFeedbackModel != null) {
            int size = questionsCount();
            for (int i = 0; i < size; i++) {
                // Passing size - 1 as the max position lets the last step hide its divider.
                addQuestionsSteps(i, size - 1);
            }
            fillQuestionsList();
        }
    }

    private void fillQuestionsList() {
        mQuestionsList.addAll(mFeedbackModel.getSimpleQuestions());
        mQuestionsList.addAll(mFeedbackModel.getRadioQuestions());
        mQuestionsList.addAll(mFeedbackModel.getEmojiQuestions());
        showQuestion();

        // A single question shows Done at once, because Next would have nowhere to go.
        if (mQuestionsList.size() == 1) {
            mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
        }
    }

    /**
     * Adds question step. StepView can be numerated. Using position, set for View tag
     * Also checks for the last position of step. Last step has not have divider after, and
     * this logic check this.
     *
     * @param position     current position
     * @param maxPosition  max available position
     */
    private void addQuestionsSteps(int position, int maxPosition) {
        // The position is reset on every call, so it is 0 once all steps are added.
        mCurrentStepPosition = 0;
        StepView stepView = new StepView(getContext(), mBrandColor);
        // The boxed Integer tag is what setStepViewVisible later finds with findViewWithTag.
        stepView.setTag(position);
        // Step numbers shown to the user start at 1, while tags start at 0.
        stepView.setStepNumber(position + 1);
        stepView.setDividerVisibility(position != maxPosition);
        mQuestionsLayout.addView(stepView);
    }

    /**
     * Need to get a size of all question lists
     * @return total number of questions
     */
    private int questionsCount() {
        // Sums the three lists in the same order used to build mQuestionsList.
        return mFeedbackModel.getSimpleQuestions().size()
                + mFeedbackModel.getRadioQuestions().size()
                + mFeedbackModel.getEmojiQuestions().size();
    }

    @Override
    public void onSendFeedbackSuccess() {
        ShowToastHelperKt.showToast(getContext(), R.string.SEND_FEEDBACK_SUCCESS, ToastType.SUCCESS);
        // Dismissal also triggers onDismiss, which posts the dismiss event.
        mAlertDialog.dismiss();
    }

    private void onNextQuestionClicked() {
        saveAnswer(mCurrentQuestionView.getAnswer());
        showNextQuestionIfExist();
        // The keyboard is hidden through the simple question's EditText, whichever question was
        // shown.
        ViewKt.hideKeyboard(mSimpleQuestionView.getEditText());
    }

    private void onDoneBtnClicked() {
        // Disabled so a second click can't send twice. showErrorMessage enables it again.
        mDoneBtn.setEnabled(false);
        // Recorded before saveAnswer, so a rollback knows how many entries existed before this
        // click.
        mAnswersBeforeDone = mQuestionAnswerModels.size();
        saveAnswer(mCurrentQuestionView.getAnswer());
        // If no question got an answer, the dialog just closes without a request.
        if (!CollectionsKt.isEmptyOrNullCollection(mQuestionAnswerModels)) {
            mQuestionsTypeFlipper.setDisplayedChild(PROGRESS_BAR_CHILD);
            hideButtons();
            AnswerModel answerModel = new AnswerModel(mQuestionAnswerModels);
            mPresenter.sendFeedback(answerModel);
            // Moving past the last question lets setStepViewVisible mark the final step as done
            // while the send runs.
            mCurrentStepPosition++;
            setStepViewVisible();
        } else {
            dismiss();
        }
    }

    /**
     * Hides both Next/Done and Skip during the send. showErrorMessage makes them visible again.
     */
    private void hideButtons() {
        mActionButtonsViewFlipper.setVisibility(View.GONE);
        mSkipTv.setVisibility(View.GONE);
    }
}
