/*
 * Abstract chain step that checks whether the host app's manifest declares the permissions,
 * activities, receivers, providers, services and metadata keys that a subclass puts into its
 * lists. doCheck first calls getTag, which lets the subclass fill those lists. runChecks then asks
 * ManifestUtils about each non-empty list and stores the answer in one flag per group. If any flag
 * is false, throwInitFailed raises code 10002 with a message naming the failing groups.
 */
package com.tortatix.push.base.check;

import android.content.Context;

import com.tortatix.push.base.SupportPushClient;
import com.tortatix.push.base.exception.PushException;
import com.tortatix.push.base.manifest.ManifestUtils;
import com.tortatix.push.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public abstract class ManifestChecker extends Checker {


    /**
     * Label returned by getTag; it prefixes every log line and the failure message.
     */
    private String tag = "";

    /**
     * Names to look for. Subclasses add to these lists, and an empty list skips its group.
     */
    protected List<String> permissions = new ArrayList<String>();
    protected List<String> receivers = new ArrayList<String>();
    protected List<String> services = new ArrayList<String>();
    protected List<String> activities = new ArrayList<String>();
    protected List<String> providers = new ArrayList<String>();
    protected List<String> metaDataKeys = new ArrayList<String>();

    /**
     * One result per group. A group whose list is empty keeps its current value, which starts as
     * true, so it does not cause a failure.
     */
    private boolean hasPermissions, hasActivities, hasReceivers, hasServices, hasProviders, hasMetaData;

    {
        hasPermissions = hasActivities = hasReceivers = hasServices = hasMetaData = hasProviders = true;
    }

    @Override
    protected final boolean doCheck(Context context, SupportPushClient client) throws Exception {
        // getTag must run before runChecks, because subclasses fill the lists inside it.
        tag =  getTag(context);
        runChecks(context, client);
        return true;
    }

    protected boolean runChecks(Context context, SupportPushClient client) throws Exception {

        DebugLog.debug(tag + " check start ...");

        if (!isEmpty(permissions)) {
            hasPermissions = ManifestUtils.hasAllPermissions(context, permissions);
            DebugLog.debug(tag + " check result p = " + hasPermissions);
        }

        if (!isEmpty(activities)) {
            hasActivities = ManifestUtils.hasAllActivities(context, activities);
            DebugLog.debug(tag + " check result a = " + hasActivities);
        }

        if (!isEmpty(receivers)) {
            hasReceivers = ManifestUtils.hasAllReceivers(context, receivers);
            DebugLog.debug(tag + " check result r = " + hasReceivers);
        }

        if (!isEmpty(providers)) {
            hasProviders = ManifestUtils.hasAllProviders(context, providers);
            DebugLog.debug(tag +" check result pv = " + hasProviders);
        }

        if (!isEmpty(services)) {
            hasServices = ManifestUtils.hasAllServices(context, services);
            DebugLog.debug(tag + " check result s = " + hasServices);
        }

        if (!isEmpty(metaDataKeys)) {
            hasMetaData = ManifestUtils.hasAllMetaData(context, metaDataKeys);
            DebugLog.debug(tag + " check result m = " + hasMetaData);
        }

        // All six flags must hold; for example, a missing receiver alone sets hasReceivers to
        // false and leads to the exception below.
        boolean result = hasPermissions && hasActivities && hasReceivers && hasServices && hasMetaData && hasProviders;

        if (!result) {
            throwInitFailed(tag);
        }

        DebugLog.debug(tag + " check end ...");

        return result;
    }

    /**
     * Always throws. For each failed group the message lists every name in that group, not only
     * the missing ones, in this order: permissions, activities, receivers, services, metadata,
     * providers.
     */
    protected void throwInitFailed(String tag) throws PushException {
        StringBuilder errMsg = new StringBuilder(tag + " Push init failed. " +
                "Please check the following configuration in your AndroidManifest.xml : ");
        if (!hasPermissions) {
            errMsg.append(formatList(permissions));
        }
        if (!hasActivities) {
            errMsg.append(formatList(activities));
        }
        if (!hasReceivers) {
            errMsg.append(formatList(receivers));
        }
        if (!hasServices) {
            errMsg.append(formatList(services));
        }
        if (!hasMetaData) {
            errMsg.append(formatList(metaDataKeys));
        }
        if (!hasProviders) {
            errMsg.append(formatList(providers));
        }

        throw new PushException(10002, errMsg.toString());
    }



    protected abstract String getTag(Context context);

    /**
     * Wraps each entry in hash marks with no separator, so ["a", "b"] becomes "#a##b#"; a null or
     * empty list gives an empty string.
     */
    protected String formatList(List<String> list) {
        if (isEmpty(list)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for (String item : list) {
            builder.append("#").append(item).append("#");
        }

        return builder.toString();
    }

    private boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

}
