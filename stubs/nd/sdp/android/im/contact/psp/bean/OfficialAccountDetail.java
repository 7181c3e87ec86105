// Stand-in for the maker's public-account (psp) SDK (nd.sdp.android.im.contact.psp), not served by any registry.
package nd.sdp.android.im.contact.psp.bean;

/**
 * A public account: its uri, name and the id of the conversation with it.
 */
public class OfficialAccountDetail implements java.io.Serializable {
    private long uri;
    private String psp_name;
    private String conv_id;

    public long getUri() {
        return uri;
    }

    public void setUri(long uri) {
        this.uri = uri;
    }

    public String getPsp_name() {
        return psp_name;
    }

    public void setPsp_name(String psp_name) {
        this.psp_name = psp_name;
    }

    public String getConv_id() {
        return conv_id;
    }

    public void setConv_id(String conv_id) {
        this.conv_id = conv_id;
    }

    private String spell;
    private String spell_idx;

    /** The spelling of the account's name (for search). */
    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    /** The initials of the account's name (for search). */
    public String getSpell_idx() {
        return spell_idx;
    }

    public void setSpell_idx(String spell_idx) {
        this.spell_idx = spell_idx;
    }

    private String type;
    private int is_visible = 1;

    /** The kind of account, e.g. "ENT" for an enterprise account. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** 0 when the account is hidden from the user. */
    public int getIs_visible() {
        return is_visible;
    }

    public void setIs_visible(int is_visible) {
        this.is_visible = is_visible;
    }

    private String reg_type;
    private String nameFullSequencer;

    /** The kind the account registered as (ASSOCIATION, EDUCATIONAL, MEDIA ...); null for none. */
    public String getReg_type() {
        return reg_type;
    }

    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }

    /** The name as the list sorts it (its pinyin). */
    public void setNameFullSequencer(String nameFullSequencer) {
        this.nameFullSequencer = nameFullSequencer;
    }
}
