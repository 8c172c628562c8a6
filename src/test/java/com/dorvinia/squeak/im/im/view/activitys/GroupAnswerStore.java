package com.dorvinia.squeak.im.im.view.activitys;

import com.dorvinia.squeak.im.im.view.model.SaveGroupInfoBuilderKt;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The group pages (GroupInfoViewModel) keep one group answer for the process
 * (DataStoreManager.dsGroupInfo) and show it first on every open, whichever group they open, before
 * the server's answer comes, keeping it for the group opened: the store outlives a test in this JVM
 * and holds the group an earlier test's page was given. A group page's test stores its own group's
 * answer first, as the page does with an answer it is given.
 */
public final class GroupAnswerStore {

    private GroupAnswerStore() {
    }

    public static void store(ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder answer) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SaveGroupInfoBuilderKt.saveGroupInfoBuilder(answer, cont));
    }
}
