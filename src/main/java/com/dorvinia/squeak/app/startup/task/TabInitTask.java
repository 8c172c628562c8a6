/*
 * Start-up task that hands the main screen's tabs to NavTabPageManager as new instances, all in
 * one call, and always reports success.
 */
package com.dorvinia.squeak.app.startup.task;

import com.dorvinia.squeak.common.base.Task;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.tab.ContactTab;
import com.dorvinia.squeak.tab.FindTab;
import com.dorvinia.squeak.tab.FriendsTab;
import com.dorvinia.squeak.tab.MainChatTab;
import com.dorvinia.squeak.tab.MatchTab;
import com.dorvinia.squeak.tab.PairTab;
import com.dorvinia.squeak.tab.PartyTab;
import com.dorvinia.squeak.tab.UserCenterTab;

/**
 * The main screen's tabs in their order; NavTabPageManager keeps the valid ones.
 */
public class TabInitTask extends Task {

    @Override
    public boolean run() {
        // The order of the arguments is the order the manager receives. A new tab goes in as an
        // instance at its place in this list.
        NavTabPageManager.INSTANCE.initTab(new MatchTab(), new FindTab(), new PairTab(), new PartyTab(),
                new MainChatTab(), new FriendsTab(), new ContactTab(), new UserCenterTab());
        return true;
    }

    @Override
    public String toString() {
        return "TabInit";
    }
}
