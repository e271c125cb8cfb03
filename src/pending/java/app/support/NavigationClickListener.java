/*
 * Serves three click behaviours chosen by kind: 0 asks a LoadingActivity to load resources, 1
 * checks a ProfileView's inputs and passes its name, email and phone texts to onFieldsChanged, and
 * any other value handles an up action for an ActionBarView.BackActionBar. In that last case, when
 * navController.g() returns 1 the code rebuilds a task stack from deep-link data in the activity's
 * intent and finishes the activity; otherwise it calls navController.m(). target must be of the
 * type each kind casts to.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;

import app.collections.CollectionUtils;
import app.instantapp.PackageUtils;
import app.navigation.DeepLinkBuilder;
import app.navigation.DeepLinkRequest;
import app.profile.ProfileView;
import app.ui.navigator.ActionBarView;
import app.util.CoroutineResultKt;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * Click listener whose action depends on the kind it was created with; the default kind navigates up.
 */
public final class NavigationClickListener implements View.OnClickListener {
    /**
     * 0 and 1 pick their own branches; every other value takes the default branch.
     */
    public final int kind;
    /**
     * Cast on every click, so a target that does not match kind throws ClassCastException then,
     * not at construction.
     */
    public final KeyEvent.Callback target;

    public NavigationClickListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                ((LoadingActivity) target).loadResources();
                break;
            case 1:
                ProfileView profileView = ((ProfileView) target);
                // When validation fails nothing is sent to onFieldsChanged.
                if (CoroutineResultKt.validateInputs(profileView.contentLayout)) {
                    profileView.onFieldsChanged.invoke(profileView.nameField.getText(), profileView.emailField.getText(), profileView.phoneField.getText());
                }
                break;
            default:
                ActionBarView.BackActionBar backActionBar = ((ActionBarView.BackActionBar) target);
                NavController navController = androidx.navigation.c_2.a(backActionBar);
                if (navController.g() == 1) {
                    Activity activity = navController.b;
                    // A missing activity, intent or extras each leave deepLinkIds null, which
                    // sends control to the branch that walks graphs from the current destination.
                    BaseBundle activityExtras = null;
                    if (activity != null) {
                        Intent intent = activity.getIntent();
                        if (intent != null) {
                            activityExtras = intent.getExtras();
                        }
                    }
                    int[] deepLinkIds = null;
                    if (activityExtras != null) {
                        deepLinkIds = activityExtras.getIntArray("android-support-nav:controller:deepLinkIds");
                    }

                    // Starting at the destination from f(), each step moves to graph.b and carries
                    // the previous graph's x in destId, stopping at the first graph whose B
                    // differs from destId; if graph becomes null no activity is started.
                    if (deepLinkIds == null) {
                        NavDestination currentDestination = navController.f();
                        int destId = currentDestination.x;
                        NavGraph graph = currentDestination.b;
                        while (graph != null) {
                            if (graph.B != destId) {
                                // args is filled only when the activity's intent has data: it then
                                // holds that intent and, if navGraph.l finds a match for it, the
                                // matched destination's arguments.
                                Bundle args = new Bundle();
                                Activity activity1 = navController.b;
                                if (activity1 != null) {
                                    Intent intent = activity1.getIntent();
                                    if (intent != null) {
                                        Activity activity2 = navController.b;
                                        if (activity2.getIntent().getData() != null) {
                                            Activity activity3 = navController.b;
                                            args.putParcelable("android-support-nav:controller:deepLinkIntent", activity3.getIntent());
                                            NavGraph navGraph = navController.c;
                                            Activity activity4 = navController.b;
                                            Intent intent1 = activity4.getIntent();

                                            NavDestination.DeepLinkMatch deepLinkMatch = navGraph.l(new DeepLinkRequest(intent1));
                                            if (deepLinkMatch != null) {
                                                NavDestination node = deepLinkMatch.a;
                                                Bundle bundle = node.g(deepLinkMatch.b);
                                                args.putAll(bundle);
                                            }
                                        }
                                    }
                                }
                                DeepLinkBuilder builder = new DeepLinkBuilder(navController);
                                // The builder is cleared so the new stack holds just graph.x;
                                // verifyDestinations runs only when builder.graph is set.
                                builder.destinations.clear();
                                builder.destinations.add(new DeepLinkBuilder.Destination(graph.x, null));
                                if (builder.graph != null) {
                                    builder.verifyDestinations();
                                }
                                // The collected args travel on the new intent under the
                                // deepLinkExtras key.
                                builder.intent.putExtra("android-support-nav:controller:deepLinkExtras", args);
                                builder.createTaskStackBuilder().startActivities();
                                Activity activity5 = navController.b;
                                if (activity5 != null) {
                                    activity5.finish();
                                }
                                // This break leaves only the while loop; the switch's own break
                                // follows.
                                break;
                            }
                            destId = graph.x;
                            graph = graph.b;
                        }
                    } else if (navController.f) {
                        Activity activity1 = navController.b;
                        Intent intent = activity1.getIntent();
                        Bundle extras = intent.getExtras();
                        int[] intArray = extras.getIntArray("android-support-nav:controller:deepLinkIds");

                        // Ids are copied into a list so the last one can be removed.
                        ArrayList deepLinkIds1 = new ArrayList(intArray.length);
                        for (int i2 : intArray) {
                            deepLinkIds1.add(i2);
                        }

                        ArrayList deepLinkArgs = extras.getParcelableArrayList("android-support-nav:controller:deepLinkArgs");

                        // The last id and its args are the deep link's end; the ids before it form
                        // the stack to rebuild. Example: ids [10, 20, 30] give deepLink_dest 30
                        // and leave [10, 20].
                        int deepLink_dest = ((Number) CollectionUtils.removeLast(deepLinkIds1)).intValue();
                        Bundle args = deepLinkArgs != null ? (Bundle) CollectionUtils.removeLast(deepLinkArgs) : null;
                        // A single id leaves the list empty, and then no activity is started.
                        if (!deepLinkIds1.isEmpty()) {
                            NavDestination node = NavController.d(navController.h(), deepLink_dest);
                            // When the id names a NavGraph, it is replaced by the x of the
                            // destination NavGraph.Companion.a returns for it.
                            if (node instanceof NavGraph) {
                                int i2 = NavGraph.E;
                                deepLink_dest = NavGraph.Companion.a((NavGraph) node).x;
                            }
                            NavDestination currentDestination = navController.f();
                            // The stack is rebuilt only when the deep link's end matches the
                            // current destination's x; otherwise the click does nothing.
                            boolean isCurrent = currentDestination != null && deepLink_dest == currentDestination.x;
                            if (isCurrent) {
                                DeepLinkBuilder builder = new DeepLinkBuilder(navController);
                                // The new extras carry the original intent plus any deepLinkExtras
                                // bundle from the old extras.
                                Bundle bundle = CoroutineResultKt.bundleOf(new Pair<>("android-support-nav:controller:deepLinkIntent", intent));
                                Bundle extraArgs = extras.getBundle("android-support-nav:controller:deepLinkExtras");
                                if (extraArgs != null) {
                                    bundle.putAll(extraArgs);
                                }
                                builder.intent.putExtra("android-support-nav:controller:deepLinkExtras", bundle);
                                int index = 0;

                                for (Object id : deepLinkIds1) {
                                    int i3 = index + 1;
                                    // index goes negative only after int overflow, and then
                                    // throwIndexOverflow is called.
                                    if (index < 0) {
                                        PackageUtils.throwIndexOverflow();
                                        throw null;
                                    }
                                    // Each remaining id gets the args at the same position, since
                                    // removing the last entry kept both lists aligned; with no
                                    // args list every destination gets null.
                                    builder.destinations.add(new DeepLinkBuilder.Destination(((Number) id).intValue(), deepLinkArgs != null ? (Bundle) deepLinkArgs.get(index) : null));
                                    if (builder.graph != null) {
                                        builder.verifyDestinations();
                                    }
                                    index = i3;
                                }

                                // Starts the rebuilt stack, then finishes the current activity if
                                // there is one.
                                builder.createTaskStackBuilder().startActivities();
                                Activity activity2 = navController.b;
                                if (activity2 != null) {
                                    activity2.finish();
                                }
                            }
                        }
                    }
                } else {
                    // Used whenever g() returns a value other than 1.
                    navController.m();
                }
                break;
        }
    }
}
