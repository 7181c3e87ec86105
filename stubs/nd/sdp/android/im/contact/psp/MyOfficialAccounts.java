// Stand-in for the maker's public-account (psp) SDK (nd.sdp.android.im.contact.psp), not served by any registry.
package nd.sdp.android.im.contact.psp;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * The public accounts the user follows, kept on the device (here: those saved in this process
 * through OfficialAccountWrapper).
 */
public enum MyOfficialAccounts {
    INSTANCE;

    /** The followed account of this id (its uri), or null. */
    public OfficialAccountDetail getOfficialAccount(long pspId) {
        return OfficialAccountWrapper.getOfficialAccountByUri(String.valueOf(pspId));
    }

    /** The followed account whose conversation has this id, or null. */
    public OfficialAccountDetail dbGetOfficialAccountByConvID(String convId) {
        for (OfficialAccountDetail account : OfficialAccountWrapper.getAll()) {
            if (convId != null && convId.equals(account.getConv_id())) {
                return account;
            }
        }
        return null;
    }

    /**
     * The followed accounts (of any type here), by their name, from start, at most size of them.
     */
    public java.util.List<OfficialAccountDetail> getSubscribeListByPage(
            nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType type, int start, int size) {
        java.util.List<OfficialAccountDetail> all = OfficialAccountWrapper.getAll();
        java.util.Collections.sort(all, new java.util.Comparator<OfficialAccountDetail>() {
            @Override
            public int compare(OfficialAccountDetail a, OfficialAccountDetail b) {
                return String.valueOf(a.getPsp_name()).compareTo(String.valueOf(b.getPsp_name()));
            }
        });
        int from = Math.min(Math.max(start, 0), all.size());
        int to = size < 0 ? all.size() : Math.min(from + size, all.size());
        return new java.util.ArrayList<>(all.subList(from, to));
    }

    /**
     * Follows the account of this id: subscribing (a subscription account) and collecting (an
     * enterprise account) both put it on the followed list, with the name it had there, if any.
     */
    public OfficialAccountDetail subscribeOfficialAccount(long pspId) throws ResourceException {
        OfficialAccountDetail account = getOfficialAccount(pspId);
        if (account == null) {
            account = new OfficialAccountDetail();
            account.setUri(pspId);
            OfficialAccountWrapper.saveOfficialAccount(account);
        }
        return account;
    }

    public OfficialAccountDetail collectOfficialAccount(long pspId) throws ResourceException {
        return subscribeOfficialAccount(pspId);
    }

    /** Stops following the account; an account not followed is answered with 404. */
    public OfficialAccountDetail unsubscribeOfficialAccount(long pspId) throws ResourceException {
        OfficialAccountDetail account = OfficialAccountWrapper.removeOfficialAccount(String.valueOf(pspId));
        if (account == null) {
            throw new ResourceException(new Status(404, "the account is not followed"));
        }
        return account;
    }

    public OfficialAccountDetail cancelCollectOfficialAccount(long pspId) throws ResourceException {
        return unsubscribeOfficialAccount(pspId);
    }
}
