/*
 * Turns analytics calls into a single JSON-string payload and forwards them to
 * ThirdAnalysisUtil.INSTANCE, always passing ApplicationContext.getContext() as the context. Each
 * pair-taking onEvent builds a fresh JSONObject, puts its key/value pairs in argument order,
 * serializes it, and sends it through the three-argument call, or through the four-argument call
 * when a toRemote flag is given. These overloads cover one to fifteen pairs; the flagged form
 * exists for one to fourteen. Every onEvent except the single-argument one catches any exception
 * and logs it under this class path, so a bad pair drops the whole event instead of throwing.
 */
package com.dorvinia.squeak.common.base.utils;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.analytics.IAnalysis;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ProxyService;
import com.dorvinia.squeak.base.base.utils.ThirdAnalysisUtil;

import org.json.JSONObject;

public class ZYUmsAgentUtil {

    /**
     * Calls ProxyService.getProxyService(IAnalysis.class) on each invocation and hands the user
     * id, with the application-wide context, to the returned implementation. There is no try/catch
     * here, so an exception from the lookup or the binding reaches the caller, unlike in the
     * guarded onEvent overloads.
     */
    public static void bindUserIdentifier(final Context context, String userId) {
        ProxyService.getProxyService(IAnalysis.class).bindUserIdentifier(ApplicationContext.getContext(), userId);
    }

    /**
     * Sends an event with no parameters through the two-argument ThirdAnalysisUtil call. This is
     * the one onEvent without a try/catch, so its failures propagate. The JSONObject overload uses
     * it as the fallback for null or empty payloads, and there its exceptions are caught by that
     * caller's catch.
     */
    public static void onEvent(String eventId) {
        ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId);
    }

    /**
     * One-pair form: the payload is a one-entry JSON object, e.g. onEvent("share", "count", 3)
     * sends {"count":3}. Under Android's JSONObject.put, a null value removes the key, so
     * onEvent("share", "count", null) still sends "{}" through the three-argument call rather than
     * the payload-free one. A null key makes put throw JSONException, which the catch logs, and
     * nothing is sent.
     */
    public static void onEvent(String eventId, String key, Object com_valuetmp) {
        try {
            JSONObject value = new JSONObject();
            // put runs before the send, so if it throws (for a null key, or a Double that is NaN
            // or infinite) the event is never dispatched and no partial payload goes out.
            value.put(key, com_valuetmp);
            // The serialized string, not the JSONObject, is handed over; the object is local to
            // this call and is dropped afterwards.
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            // The tag is set just before each error log so the logged exception carries this class
            // path; every catch in the class repeats the same pair of calls.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Builds the same payload as the one-pair form, but the four-argument ThirdAnalysisUtil call
     * also receives toRemote. Among the pair-taking overloads, those with the flag always have an
     * even number of arguments and those without have an odd number. So onEvent("e", "a", 1, true)
     * binds here with four arguments and sends {"a":1} with toRemote true, not as a two-pair
     * event.
     */
    public static void onEvent(String eventId, String key, Object com_valuetmp, boolean toRemote) {
        try {
            JSONObject value = new JSONObject();
            value.put(key, com_valuetmp);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString(), toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Two pairs are put in argument order. When both keys are equal, the second put replaces the
     * first, so onEvent("e", "a", 1, "a", 2) sends {"a":2}. A boolean in the last value slot stays
     * a value here, because five arguments can only match this overload.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2, Object com_valuetmp2) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Two-pair form that also forwards toRemote. If key1 is null, the first put throws before key2
     * is used and the catch absorbs it, so neither pair nor the flag reaches ThirdAnalysisUtil.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, boolean toRemote) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString(), toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Three pairs, sent without a flag. A null value in any slot removes that key, so onEvent("e",
     * "a", 1, "b", null, "c", 3) sends an object holding only a and c.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Three-pair variant that passes toRemote. Putting JSONObject.NULL keeps the key with a JSON
     * null, unlike a Java null, which drops the key, so the two are not interchangeable when a
     * consumer expects the key to be present.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, boolean toRemote) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString(), toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Four pairs, no flag. put range-checks numbers: a Double that is NaN or infinite throws
     * JSONException. For example, a ratio computed as 0.0/0.0 in any of the four slots sends the
     * whole event into the catch, and nothing is sent.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Four-pair form with toRemote; apart from forwarding the flag, its steps match the plain
     * four-pair overload. The pair-taking overloads do not delegate to one another, so a change to
     * how payloads are built has to be repeated in each of them.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, boolean toRemote) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString(), toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Five pairs, no flag. Repeated keys collapse to their last value. For keys a, b, a, c, b with
     * values 1, 2, 3, 4, 5, the object ends with three entries: a=3, b=5 and c=4.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5) {
        try {

            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Five pairs plus toRemote. The flag goes only to ThirdAnalysisUtil and never into the JSON,
     * so the payload for the same pairs is identical with or without it.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, boolean toRemote) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString(), toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Six pairs with toRemote; its unflagged counterpart is the six-pair overload declared further
     * down. A call with twelve pair arguments plus a boolean lands here because its argument
     * count, fourteen, is even.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, boolean toRemote) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString(), toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Seven pairs, no flag. There are fifteen arguments, an odd count, so the final argument is
     * always read as a value even when it is a Boolean; passing true for the seventh value puts
     * "k7":true into the payload and sets no flag.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Seven pairs with toRemote: the same construction as the seven-pair form, followed by the
     * four-argument call.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, boolean toRemote) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString(), toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Eight pairs, no flag. Every put can throw, and the catch wraps the whole block, so an error
     * at the eighth pair discards the seven already put.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Eight pairs with toRemote. A caller that fills an unused trailing slot with a non-null key
     * and a null value gets that key removed by put, e.g. key8 "x" with null leaves seven entries.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8, boolean toRemote) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString(), toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Nine pairs, no flag. The payload string comes from JSONObject.toString, which escapes quotes
     * and control characters in keys and string values, so free text can be passed as a value
     * directly.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8, String key9, Object com_valuetmp9) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            value.put(key9, com_valuetmp9);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Nine pairs with toRemote; apart from forwarding the flag, it matches the nine-pair form.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8, String key9, Object com_valuetmp9, boolean toRemote) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            value.put(key9, com_valuetmp9);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString(), toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Ten pairs, no flag. A nested JSONObject or JSONArray value is embedded as a JSON structure
     * rather than as a quoted string, because put stores the object and toString serializes it in
     * place.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8, String key9, Object com_valuetmp9, String key10,
                               Object com_valuetmp10) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            value.put(key9, com_valuetmp9);
            value.put(key10, com_valuetmp10);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Ten pairs with toRemote, twenty-two arguments in all; the flagged and unflagged ten-pair
     * forms differ only in the final call.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8, String key9, Object com_valuetmp9, String key10,
                               Object com_valuetmp10, boolean toRemote) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            value.put(key9, com_valuetmp9);
            value.put(key10, com_valuetmp10);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString(), toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Eleven pairs with toRemote, declared before the unflagged eleven-pair overload further down.
     * Java chooses between them only by argument count, twenty-four here against twenty-three, so
     * their order in the class has no effect on which one a call binds to.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8, String key9, Object com_valuetmp9, String key10,
                               Object com_valuetmp10, String key11, Object com_valuetmp11, boolean toRemote) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            value.put(key9, com_valuetmp9);
            value.put(key10, com_valuetmp10);
            value.put(key11, com_valuetmp11);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString(), toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Twelve pairs with toRemote, twenty-six arguments. The payload holds at most twelve entries,
     * fewer when keys repeat or values are null.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8, String key9, Object com_valuetmp9, String key10,
                               Object com_valuetmp10, String key11, Object com_valuetmp11, String key12,
                               Object com_valuetmp12, boolean toRemote) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            value.put(key9, com_valuetmp9);
            value.put(key10, com_valuetmp10);
            value.put(key11, com_valuetmp11);
            value.put(key12, com_valuetmp12);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString(), toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Eleven pairs without a flag, twenty-three arguments, sent through the three-argument call.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8, String key9, Object com_valuetmp9, String key10,
                               Object com_valuetmp10, String key11, Object com_valuetmp11) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            value.put(key9, com_valuetmp9);
            value.put(key10, com_valuetmp10);
            value.put(key11, com_valuetmp11);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Six pairs without a flag, thirteen arguments. A six-pair call whose last value is a boolean
     * still resolves here and not to the flagged five-pair form, which takes twelve.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Twelve pairs, no flag, twenty-five arguments; its flagged counterpart is the twelve-pair
     * overload above.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8, String key9, Object com_valuetmp9, String key10,
                               Object com_valuetmp10, String key11, Object com_valuetmp11, String key12,
                               Object com_valuetmp12) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            value.put(key9, com_valuetmp9);
            value.put(key10, com_valuetmp10);
            value.put(key11, com_valuetmp11);
            value.put(key12, com_valuetmp12);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Thirteen pairs, no flag, twenty-seven arguments; its flagged counterpart appears after the
     * fifteen-pair overload.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8, String key9, Object com_valuetmp9, String key10,
                               Object com_valuetmp10, String key11, Object com_valuetmp11, String key12,
                               Object com_valuetmp12, String key13, Object com_valuetmp13) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            value.put(key9, com_valuetmp9);
            value.put(key10, com_valuetmp10);
            value.put(key11, com_valuetmp11);
            value.put(key12, com_valuetmp12);
            value.put(key13, com_valuetmp13);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Fourteen pairs, no flag, twenty-nine arguments, sent through the three-argument call.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8, String key9, Object com_valuetmp9, String key10,
                               Object com_valuetmp10, String key11, Object com_valuetmp11, String key12,
                               Object com_valuetmp12, String key13, Object com_valuetmp13, String key14,
                               Object com_valuetmp14) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            value.put(key9, com_valuetmp9);
            value.put(key10, com_valuetmp10);
            value.put(key11, com_valuetmp11);
            value.put(key12, com_valuetmp12);
            value.put(key13, com_valuetmp13);
            value.put(key14, com_valuetmp14);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Fifteen pairs is the largest payload the class builds from separate arguments. No flagged
     * fifteen-pair overload exists, so adding a boolean as a thirty-second argument matches no
     * method and does not compile.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8, String key9, Object com_valuetmp9, String key10,
                               Object com_valuetmp10, String key11, Object com_valuetmp11, String key12,
                               Object com_valuetmp12, String key13, Object com_valuetmp13, String key14,
                               Object com_valuetmp14, String key15, Object com_valuetmp15) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            value.put(key9, com_valuetmp9);
            value.put(key10, com_valuetmp10);
            value.put(key11, com_valuetmp11);
            value.put(key12, com_valuetmp12);
            value.put(key13, com_valuetmp13);
            value.put(key14, com_valuetmp14);
            value.put(key15, com_valuetmp15);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Thirteen pairs with toRemote, twenty-eight arguments; it builds the same payload as the
     * unflagged thirteen-pair form.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8, String key9, Object com_valuetmp9, String key10,
                               Object com_valuetmp10, String key11, Object com_valuetmp11, String key12,
                               Object com_valuetmp12, String key13, Object com_valuetmp13, boolean toRemote) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            value.put(key9, com_valuetmp9);
            value.put(key10, com_valuetmp10);
            value.put(key11, com_valuetmp11);
            value.put(key12, com_valuetmp12);
            value.put(key13, com_valuetmp13);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString(), toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Fourteen pairs with toRemote, thirty arguments; this is the largest flagged form.
     */
    public static void onEvent(String eventId, String key1, Object com_valuetmp1, String key2,
                               Object com_valuetmp2, String key3, Object com_valuetmp3, String key4,
                               Object com_valuetmp4, String key5, Object com_valuetmp5, String key6,
                               Object com_valuetmp6, String key7, Object com_valuetmp7, String key8,
                               Object com_valuetmp8, String key9, Object com_valuetmp9, String key10,
                               Object com_valuetmp10, String key11, Object com_valuetmp11, String key12,
                               Object com_valuetmp12, String key13, Object com_valuetmp13, String key14,
                               Object com_valuetmp14, boolean toRemote) {
        try {
            JSONObject value = new JSONObject();
            value.put(key1, com_valuetmp1);
            value.put(key2, com_valuetmp2);
            value.put(key3, com_valuetmp3);
            value.put(key4, com_valuetmp4);
            value.put(key5, com_valuetmp5);
            value.put(key6, com_valuetmp6);
            value.put(key7, com_valuetmp7);
            value.put(key8, com_valuetmp8);
            value.put(key9, com_valuetmp9);
            value.put(key10, com_valuetmp10);
            value.put(key11, com_valuetmp11);
            value.put(key12, com_valuetmp12);
            value.put(key13, com_valuetmp13);
            value.put(key14, com_valuetmp14);
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, value.toString(), toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Sends a payload the caller has already built. value.toString() is compared with "{}", so a
     * null or empty object goes through the single-argument onEvent (the payload-free
     * ThirdAnalysisUtil call) instead of sending the text "{}". For example, new JSONObject()
     * serializes to "{}" and takes the fallback, while an object holding {"a":1} is sent as that
     * string.
     */
    public static void onEvent(String eventName, JSONObject value) {
        try {
            // The null check comes first, so toString is never called on null. An object whose
            // only put had a null value has no keys, also serializes to "{}", and takes the
            // fallback.
            if (value != null && !value.toString().equals("{}")) {
                ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventName, value.toString());
            } else {
                // The single-argument overload has no guard of its own, but an Exception raised by
                // it is caught and logged by this method's catch.
                onEvent(eventName);
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Sends a flagged event with no parameters. Unlike the single-argument onEvent, it passes the
     * literal "{}" as the payload through the four-argument call, which carries the flag alongside
     * an empty payload. The try/catch makes failures log instead of throw.
     */
    public static void onEvent(String eventId, boolean toRemote) {
        try {
            ThirdAnalysisUtil.INSTANCE.onEvent(ApplicationContext.getContext(), eventId, "{}", toRemote);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ZYUmsAgentUtil");
            LogzTagUtils.e(e);
        }
    }

}
