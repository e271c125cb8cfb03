/*
 * Builds the login sheet's layout: a back action bar with a close item, and a scroll view holding
 * a frame where the login, sign-up and forgot-password views are stacked. For a LOGIN or SIGN_UP
 * start, the page shown sits visible at translationX 0, and the others are hidden off-screen at
 * plus or minus slideDistance. Moving between pages goes through the two slide builders. They
 * scroll to the top, place the incoming view off-screen and animate both views together. resetPage
 * uses currentPage to pick the return slide and sets it to PAGE_LOGIN when that slide ends.
 */
package com.gardavan.app.presentation.ui.screen.login

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import com.gardavan.app.presentation.ui.screen.login.LoginBottomSheetDialogFragment.Companion.StartingPage
import com.gardavan.app.presentation.ui.screen.login.view.LoginView
import com.gardavan.app.presentation.ui.screen.login.view.SignupLoginView
import app.login2.LoginCredentials
import app.ui.forgot.ForgotPasswordView
import app.language.LanguageManager
import layout.FrameParams
import layout.LinearParams
import app.login.ui.EnterViewTranslator
import app.login.ui.EnterViewTranslatorAlt
import app.login.ui.ExitViewTranslator
import app.login.ui.ExitViewTranslatorAlt
import app.login.ui.HideLayoutOnEndListener
import app.login.ui.HideLayoutWithTransitionListener
import app.login.ui.HideSheetOnEndListener
import app.login.ui.ShowSheetOnEndListener
import app.ui.navigator.ActionBarView
import app.ui.navigator.ScreenLayout
import style.ColorPalette
import zoom.ErrorIndicator

/**
 * The request lambdas go to the page that gathers their input, and the back and close callbacks go
 * to the action bar; slideDistance is the off-screen offset in pixels for every page.
 */
@SuppressLint("ViewConstructor")
class LoginBottomSheetDialogView(
    context: Context,
    val localizationManager: LanguageManager,
    startingPage: StartingPage,
    val slideDistance: Int,
    onLoginRequested: (String, String, Boolean) -> Unit,
    onSignUpRequested: (String, String, String, String) -> Unit,
    onForgotPasswordRequested: (String) -> Unit,
    val onRetry: () -> Unit,
    val onBackClick: () -> Unit,
    val onCloseClick: () -> Unit
) : ScreenLayout.StateLayout(context, localizationManager, true) {

    companion object {
        /**
         * resetPage treats any value other than PAGE_LOGIN and PAGE_FORGOT_PASSWORD as the sign-up page.
         */
        private const val PAGE_LOGIN = 0
        private const val PAGE_SIGN_UP = 1
        private const val PAGE_FORGOT_PASSWORD = 2

        private const val ANIMATION_TIME = 300L
    }

    val scrollView: NestedScrollView
    val container: FrameLayout
    lateinit var loginView: LoginView
    lateinit var signUpView: SignupLoginView
    lateinit var forgotPasswordView: ForgotPasswordView
    /**
     * Starts at PAGE_SIGN_UP only for a SIGN_UP start; resetPage reads it to choose which view
     * slides away.
     */
    var currentPage = if (startingPage == StartingPage.SIGN_UP) PAGE_SIGN_UP else PAGE_LOGIN

    init {
        val backActionBar = ActionBarView.BackActionBar(context, localizationManager, onBackClick).apply {
            // A LOGIN start hides the back button; the login view's slide callbacks show it and
            // resetPage hides it.
            backButton.visibility = if (startingPage != StartingPage.LOGIN) View.VISIBLE else View.GONE
            ActionBarView.addEndItem(this, ErrorIndicator(context).apply {
                setColor(ColorPalette.gray1)
                setIcon("close")
            }) { onCloseClick() }
        }
        // The old actionBar is removed before the field is repointed, and the later casts to
        // BackActionBar depend on this assignment.
        removeView(actionBar)

        actionBar = backActionBar

        addView(backActionBar, 0, LinearParams.Factory.createMatchWidthWrapHeight())

        scrollView = NestedScrollView(context).apply {
            // we will use animations on views
            // when we will scroll to top or bottom, view beyond screen will not be visible
            // so we need to disable clip
            clipChildren = false
            clipToPadding = false
        }

        container = FrameLayout(context).apply {
            // we will use animations on views
            // when we will scroll to top or bottom, view beyond screen will not be visible
            // so we need to disable clip
            clipChildren = false
            clipToPadding = false
        }

        // The first lambda slides signUpView in from -slideDistance while loginView leaves to
        // +slideDistance; the second slides forgotPasswordView in from +slideDistance while
        // loginView leaves to -slideDistance.
        loginView = LoginView(context, localizationManager, onLoginRequested, {
            (actionBar as ActionBarView.BackActionBar).backButton.visibility = View.VISIBLE
            createSlideRightAnimator(signUpView, loginView).apply {
                addListener(HideSheetOnEndListener(this@LoginBottomSheetDialogView))
            }.start()
        }, {
            (actionBar as ActionBarView.BackActionBar).backButton.visibility = View.VISIBLE
            createSlideLeftAnimator(forgotPasswordView, loginView).apply {
                addListener(ShowSheetOnEndListener(this@LoginBottomSheetDialogView))
            }.start()
        }, { onRetry() })

        // With slideDistance 400, a SIGN_UP start parks loginView hidden at 400, the position
        // createSlideLeftAnimator brings it in from.
        if (startingPage == StartingPage.SIGN_UP) {
            loginView.visibility = View.GONE
            loginView.translationX = slideDistance.toFloat()
        }

        container.addView(loginView, FrameParams.Factory.createMatchParent())

        signUpView = SignupLoginView(context, {
            resetPage()
        }, onSignUpRequested)

        // Sign-up waits on the left and forgot-password on the right, matching the sides the two
        // slide builders bring them in from.
        if (startingPage == StartingPage.LOGIN) {
            signUpView.visibility = View.GONE
            signUpView.translationX = -slideDistance.toFloat()
        }

        container.addView(signUpView, FrameParams.Factory.createMatchParent())

        forgotPasswordView = ForgotPasswordView(context, {
            resetPage()
        }, onForgotPasswordRequested).also {
            it.translationX = slideDistance.toFloat()
            it.visibility = View.GONE
        }
        container.addView(forgotPasswordView, FrameParams.Factory.createMatchParent())

        scrollView.addView(container)

        setContentView(scrollView, true)
    }

    override val retryAction: () -> Unit = {}

    override fun showLoading() {
        showProgress(true)
    }

    /**
     * Clears every sign-up field and the sign-up title, copies the credentials into the login
     * inputs, then returns to login.
     */
    fun fillLoginProperty(loginProperty: LoginCredentials) {
        signUpView.titleView.text = ""
        signUpView.nameInput.text = ""
        signUpView.emailInput.text = ""
        signUpView.phoneInput.text = ""
        signUpView.passwordInput.text = ""
        signUpView.confirmPasswordInput.text = ""
        loginView.emailInput.text = loginProperty.email
        loginView.passwordInput.text = loginProperty.password
        resetPage()
    }

    fun resetPage() {
        (actionBar as ActionBarView.BackActionBar).backButton.visibility = View.GONE
        // PAGE_LOGIN gives null, so nothing animates and only the back button is hidden;
        // PAGE_FORGOT_PASSWORD brings loginView in from the left and pushes forgot-password out to
        // the right.
        when (currentPage) {
            PAGE_LOGIN -> null
            PAGE_FORGOT_PASSWORD -> createSlideRightAnimator(loginView, forgotPasswordView)
            else -> createSlideLeftAnimator(loginView, signUpView)
        }?.apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {

                }

                // currentPage changes only when the slide ends, so a resetPage call made mid-slide
                // still sees the old page.
                override fun onAnimationEnd(animator: Animator) {
                    currentPage = PAGE_LOGIN
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }

            })
            start()
        }
    }

    /**
     * Slides layout in from the left and layout1 out to the right. Example with slideDistance 500:
     * layout goes from -500 to 0 and layout1 goes from its current translationX (0 if resting) to
     * 500, both over 300 ms.
     */
    fun createSlideRightAnimator(layout: FrameLayout, layout1: FrameLayout): AnimatorSet {
        // scrolls to top
        scrollView.smoothScrollBy(0 - scrollView.scrollX, 0 - scrollView.scrollY)

        // Set before the enter animator is built, because ofFloat takes layout.translationX as its
        // start value.
        layout.translationX = -slideDistance.toFloat()
        layout.visibility = View.VISIBLE
        // Starting from layout1's present offset lets a view that is still mid-slide carry on
        // without jumping.
        val exitAnimator = ValueAnimator.ofFloat(layout1.translationX, slideDistance.toFloat()).apply {
            addUpdateListener(ExitViewTranslator(layout1))
        }
        val enterAnimator = ValueAnimator.ofFloat(layout.translationX, 0f).apply {
            addUpdateListener(EnterViewTranslator(layout))
        }

        return AnimatorSet().apply {
            duration = ANIMATION_TIME
            addListener(HideLayoutOnEndListener(layout1))
            playTogether(exitAnimator, enterAnimator)
        }
    }

    /**
     * Mirror of createSlideRightAnimator: layout enters from +slideDistance and layout1 leaves to
     * -slideDistance, and the end listener also receives this view.
     */
    fun createSlideLeftAnimator(layout: FrameLayout, layout1: FrameLayout): AnimatorSet {
        // scrolls to top
        scrollView.smoothScrollBy(0 - scrollView.scrollX, 0 - scrollView.scrollY)

        layout.translationX = slideDistance.toFloat()
        layout.visibility = View.VISIBLE
        val exitAnimator = ValueAnimator.ofFloat(layout1.translationX, -slideDistance.toFloat()).apply {
            addUpdateListener(ExitViewTranslatorAlt(layout1))
        }
        val enterAnimator = ValueAnimator.ofFloat(layout.translationX, 0f).apply {
            addUpdateListener(EnterViewTranslatorAlt(layout))
        }

        return AnimatorSet().apply {
            duration = ANIMATION_TIME
            addListener(HideLayoutWithTransitionListener(this@LoginBottomSheetDialogView, layout1))
            playTogether(enterAnimator, exitAnimator)
        }
    }

}
