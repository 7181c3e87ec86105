// Stand-in for the maker's public-account (psp) SDK (nd.sdp.android.im.contact.psp), not served by any registry.
package nd.sdp.android.im.contact.psp.observer;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * Told when a public account of the user changes.
 */
public interface IOAStatusObserver {
    void onOfficialAccountSubed(OfficialAccountDetail officialAccountDetail);

    void onOfficialAccountUnsubed(OfficialAccountDetail officialAccountDetail);

    void onOfficialAccountUnCollect(OfficialAccountDetail officialAccount);

    void onOfficialAccountChanged(OfficialAccountDetail officialAccountDetail);

    void onOfficialAccountMenuChanged(OfficialAccountDetail officialAccountDetail);

    void onOfficialAccountLogoChanged(OfficialAccountDetail officialAccountDetail);

    void onOfficialAccountCanceled(long pspId);
}
