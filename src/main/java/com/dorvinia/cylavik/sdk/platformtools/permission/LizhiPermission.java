/*
 * Keeps an in-memory set of URLs granted a permission, keyed by scheme, authority and path.
 * Saving, checking and removing all reduce the URL the same way, so a grant matches later requests
 * to the same page whatever their query or fragment.
 */
package com.dorvinia.cylavik.sdk.platformtools.permission;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

public class LizhiPermission {
    /**
     * Lives only in this instance as a plain HashSet.
     */
    private Set<String> mPermissionSet = new HashSet<>();

    public boolean hasLizhiPermission(String url) {
        try {
            URI uri = new URI(url);
            url = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
        } catch (Exception e) {

        }
        // A null url, or one never saved, gives false.
        if (url != null && mPermissionSet != null && mPermissionSet.contains(url)) {
            return true;
        }
        return false;
    }

    public void removeLizhiPermission(String url){
        try {
            URI uri = new URI(url);
            url = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
        } catch (Exception e) {

        }
        if (url != null && mPermissionSet != null) {
            // Removing a URL that was never saved changes nothing.
            mPermissionSet.remove(url);
        }
    }


    public void saveLizhiPermission(String url) {
        try {
            URI uri = new URI(url);
            // Uses the same reduction as the check, so stored and looked-up forms agree.
            url = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
        } catch (Exception e) {

        }
        if (url != null && mPermissionSet != null) {
            mPermissionSet.add(url);
        }
    }
}
