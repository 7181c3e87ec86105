/*
 * Builds, on each createMap call, a fresh tree of nested LinkedHashMaps and ArrayLists that
 * describes fifteen pages keyed by page uri, with every leaf value stored as a String. createMap
 * creates the root map and, for each uri in turn, puts an empty page map under that key and hands
 * it to one private build method. That method fills it with the keys component, page_name,
 * properties and template. Every method walks its part of the tree with a local Stack: a child
 * container is pushed, attached to the container below it, filled while it is on top, then popped
 * so that peek returns the parent again. Nothing is kept in fields, so the trees returned by
 * separate calls share no containers.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * <p>Builds the zh-CN page configuration map, keyed by page uri.</p>
 */
public class G_zhCN_pages_pages implements IJsonMapCreator {
    /**
     * Takes no arguments and sets no state, so createMap can be called on a new instance at once.
     */
    public G_zhCN_pages_pages() {
        super();
        // Boolean.FALSE auto-unboxes to false, so the print never runs; the statement still names
        // Hack.class, which keeps a compile-time reference from this class to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the root map with entries in insertion order, as LinkedHashMap keeps them: fourteen
     * uri keys first and "tab" last. Each step reads the root back with peek, pushes a new page
     * map, stores it under the uri, lets a build method fill it, and pops. Each build method uses
     * its own Stack, so only that pop changes this one, and the root is on top again for the next
     * step. Every local from m_0 to m_b4 therefore aliases the same root map.
     */
    @Override
    public Map<String, Object> createMap() {
        // This stack holds at most two entries: the root at the bottom and, while one page is
        // being built, that page's map.
        Stack<Object> mNodes = new Stack<Object>();

        // 15 is the initial capacity, matching the fifteen keys put below; it is a sizing hint,
        // not a limit, so adding pages only makes the table grow.
        Map<String, Object> m_b = new LinkedHashMap<String, Object>(15);
        mNodes.push(m_b);
    	// The cast holds because the root LinkedHashMap is the only entry on the stack at this
    	// point; pushing anything else first would make this cast or a later one throw
    	// ClassCastException.
    	Map<String, Object> m_0 = (Map<String, Object>)mNodes.peek();
    	// Capacity 4 matches the four keys every build method writes into a page map: component,
    	// page_name, properties and template.
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	// The page map is attached before it is filled, so the root already holds a reference to
    	// it and the build method's writes show up in the returned tree without a second put.
    	m_0.put("cmp://com.nd.hy.e-exam/exam_preparation", mNodes.peek());
    	buildExamPreparationPage((Map<String, Object>)mNodes.peek());
    	// Removes the page map so that the next peek yields the root; skipping this pop would make
    	// the next page be stored inside this page map instead of the root.
    	mNodes.pop();
    	Map<String, Object> m_1 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	m_1.put("cmp://com.nd.sdp.uc_component/login", mNodes.peek());
    	buildLoginPage((Map<String, Object>)mNodes.peek());
    	mNodes.pop();
    	Map<String, Object> m_2 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	m_2.put("cmp://com.nd.smartcan.appfactory.main_component/main_virtual", mNodes.peek());
    	buildMainVirtualPage((Map<String, Object>)mNodes.peek());
    	mNodes.pop();
    	Map<String, Object> m_3 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	m_3.put("cmp://com.nd.social.im/chat", mNodes.peek());
    	buildChatPage((Map<String, Object>)mNodes.peek());
    	mNodes.pop();
    	Map<String, Object> m_4 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	m_4.put("cmp://com.nd.social.im/chat_list", mNodes.peek());
    	buildChatListPage((Map<String, Object>)mNodes.peek());
    	mNodes.pop();
    	Map<String, Object> m_5 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	m_5.put("cmp://com.nd.social.im/contact", mNodes.peek());
    	buildContactPage((Map<String, Object>)mNodes.peek());
    	mNodes.pop();
    	Map<String, Object> m_6 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	m_6.put("cmp://com.nd.social.im/friend_list", mNodes.peek());
    	buildFriendListPage((Map<String, Object>)mNodes.peek());
    	mNodes.pop();
    	Map<String, Object> m_7 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	m_7.put("cmp://com.nd.social.im/group_detail", mNodes.peek());
    	buildGroupDetailPage((Map<String, Object>)mNodes.peek());
    	mNodes.pop();
    	Map<String, Object> m_8 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	m_8.put("cmp://com.nd.social.im/new_msg_notify_setting", mNodes.peek());
    	buildNewMsgNotifySettingPage((Map<String, Object>)mNodes.peek());
    	mNodes.pop();
    	Map<String, Object> m_9 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	m_9.put("cmp://com.nd.social.im/org_tree", mNodes.peek());
    	buildOrgTreePage((Map<String, Object>)mNodes.peek());
    	mNodes.pop();
    	Map<String, Object> m_a = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	// Local uris keep the page part after index.html, including the "#!/" fragment, and
    	// buildFeedBackPage stores this same string as the page's template.
    	m_a.put("local://com.nd.sdp.component.h5-notice/index.html#!/feedBack", mNodes.peek());
    	buildFeedBackPage((Map<String, Object>)mNodes.peek());
    	mNodes.pop();
    	Map<String, Object> m_b0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	m_b0.put("local://com.nd.sdp.component.h5-notice/index.html#!/postNotice", mNodes.peek());
    	buildPostNoticePage((Map<String, Object>)mNodes.peek());
    	mNodes.pop();
    	Map<String, Object> m_b1 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	m_b1.put("local://com.nd.sdp.component.h5-notice/index.html#!/receivedDetail", mNodes.peek());
    	buildReceivedDetailPage((Map<String, Object>)mNodes.peek());
    	mNodes.pop();
    	Map<String, Object> m_b2 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	m_b2.put("local://com.nd.sdp.component.h5-notice/index.html#!/sendedDetail", mNodes.peek());
    	buildSendedDetailPage((Map<String, Object>)mNodes.peek());
    	mNodes.pop();
    	Map<String, Object> m_b3 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	// Unlike the other fourteen keys, this key is not the page's template uri; buildMainPage
    	// stores page_name "main" and a template ending in "main?pageid=tab".
    	m_b3.put("tab", mNodes.peek());
    	buildMainPage((Map<String, Object>)mNodes.peek());
    	mNodes.pop();
    	// After the last pop only the root remains, so m_b4 is the same map created at the top of
    	// this method.
    	Map<String, Object> m_b4 = (Map<String, Object>)mNodes.peek();
    	return m_b4;
    }
    /**
     * Fills the page map with a component map holding name and namespace, then page_name, a
     * properties map of two numeric strings, and a template equal to the key createMap used. Every
     * build method follows this shape: the passed map is pushed as the stack's bottom, each nested
     * container is pushed, attached, filled and popped, and the final peek returns the page map,
     * so template is always the last key in insertion order.
     */
    private void buildExamPreparationPage(Map<String, Object> m_0) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_0);
    	// m_0_0, m_0_1 and m_0_2 all refer to the page map itself; the suffixes count steps, not
    	// different maps.
    	Map<String, Object> m_0_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_0_0.put("component", mNodes.peek());
    	// Here peek returns the component map that was pushed and attached just above, so name and
    	// namespace go into it.
    	Map<String, Object> m_0_0_0 = (Map<String, Object>)mNodes.peek();
    	m_0_0_0.put("name", "e-exam");
    	m_0_0_0.put("namespace", "com.nd.hy");
    	// Popping the component map before writing page_name keeps page_name in the page map;
    	// without the pop, page_name would land inside component.
    	mNodes.pop();
    	Map<String, Object> m_0_1 = (Map<String, Object>)mNodes.peek();
    	m_0_1.put("page_name", "exam_preparation");
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_0_1.put("properties", mNodes.peek());
    	Map<String, Object> m_0_1_0 = (Map<String, Object>)mNodes.peek();
    	// Numbers are stored as the strings "2" and "10", so a reader of this map has to parse
    	// them itself.
    	m_0_1_0.put("interval_subjects", "2");
    	m_0_1_0.put("interval_time", "10");
    	mNodes.pop();
    	Map<String, Object> m_0_2 = (Map<String, Object>)mNodes.peek();
    	m_0_2.put("template", "cmp://com.nd.hy.e-exam/exam_preparation");

    }
    /**
     * Same four-key layout as the other pages; its properties map is the largest, with 39 string
     * entries written in alphabetical key order, which LinkedHashMap keeps as iteration order.
     */
    private void buildLoginPage(Map<String, Object> m_1) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_1);
    	Map<String, Object> m_1_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_1_0.put("component", mNodes.peek());
    	Map<String, Object> m_1_0_0 = (Map<String, Object>)mNodes.peek();
    	m_1_0_0.put("name", "uc_component");
    	m_1_0_0.put("namespace", "com.nd.sdp");
    	mNodes.pop();
    	Map<String, Object> m_1_1 = (Map<String, Object>)mNodes.peek();
    	m_1_1.put("page_name", "login");
    	// Capacity 39 equals the number of puts that follow; keys whose value is an empty string
    	// are still written, so containsKey is true for all 39.
    	mNodes.push(new LinkedHashMap<String, Object>(39));
    	m_1_1.put("properties", mNodes.peek());
    	Map<String, Object> m_1_1_0 = (Map<String, Object>)mNodes.peek();
    	m_1_1_0.put("account_hint", "请输入用户名");
    	m_1_1_0.put("auto_login", "");
    	m_1_1_0.put("bind_mobile_prompt", "");
    	m_1_1_0.put("bind_mobile_prompt_interval", "");
    	m_1_1_0.put("customer_service_phone", "");
    	// One comma-separated string, not a list; entries are joined by commas with no spaces, so
    	// a reader must split it, and it holds 24 entries.
    	m_1_1_0.put("email_host_list", "http://mail.qq.com/,http://mail.163.com/,http://mail.126.com/,http://mail.sina.com.cn/,http://mail.10086.cn/,http://mail.sohu.com/,http://mail.263.net/,http://vip.sina.com.cn/,http://vipmail.163.com/,http://mail.21cn.com/,http://mail.tom.com,http://mail.foxmail.com,http://mail.189.cn,http://mail.yeah.net/,https://www.outlook.com/,http://mail.yahoo.com,https://www.live.com/,https://mail.google.com,https://www.gmx.com,https://mail.aol.com,https://www.zoho.com/mail/,http://mail.lycos.com/,https://www.inbox.com/login.aspx?gdi=true,https://www.hushmail.com/");
    	// Also a single comma-separated string with 24 entries, each starting with "@".
    	m_1_1_0.put("email_suffix_list", "@qq.com,@163.com,@126.com,@sina.com,@139.com,@sohu.com,@263.net,@vip.sina.com,@vip.163.com,@21cn.com,@tom.com,@foxmail.com,@189.cn,@yeah.net,@outlook.com,@yahoo.com,@hotmail.com,@gmail.com,@gmx.com,@aol.com,@zoho.com,@lycos.com,@inbox.com,@hushmail.com");
    	// Page references such as this one are stored as plain strings; nothing in this class
    	// resolves or checks them.
    	m_1_1_0.put("login_success_page", "cmp://com.nd.sdp.login.partylogin/party_refresh_token_page");
    	m_1_1_0.put("login_uri", "cmp://com.nd.sdp.login.partylogin/loginPage");
    	// The logo is only a file name string; nothing here checks that the file exists.
    	m_1_1_0.put("logo", "login_72efe7aa_logo.png");
    	m_1_1_0.put("on_account_register_button_click", "");
    	m_1_1_0.put("on_reset_password_button_click", "");
    	m_1_1_0.put("open_change_user", "");
    	m_1_1_0.put("open_forget_password", "");
    	m_1_1_0.put("open_guide_login", "false");
    	m_1_1_0.put("open_need_complete_userinfo", "false");
    	m_1_1_0.put("open_register_account", "false");
    	m_1_1_0.put("open_register_account_by_email", "false");
    	m_1_1_0.put("open_sms_login", "");
    	m_1_1_0.put("open_third_bind", "false");
    	m_1_1_0.put("open_third_login", "");
    	m_1_1_0.put("open_third_login_text", "");
    	m_1_1_0.put("password", "");
    	// Stored as the string "0", like every other value in this map.
    	m_1_1_0.put("password_level", "0");
    	m_1_1_0.put("psw_hint", "请输入密码");
    	m_1_1_0.put("register_success_page", "");
    	m_1_1_0.put("show_password_switch", "false");
    	m_1_1_0.put("show_user_agreement", "false");
    	m_1_1_0.put("take_over_app_key_android", "");
    	m_1_1_0.put("take_over_app_key_ios", "");
    	m_1_1_0.put("take_over_app_secret_android", "");
    	m_1_1_0.put("take_over_app_secret_ios", "");
    	m_1_1_0.put("take_over_login_url_android", "");
    	m_1_1_0.put("take_over_login_url_ios", "");
    	m_1_1_0.put("third_login_bind_mobile", "");
    	m_1_1_0.put("third_login_bind_mobile_can_ignore", "");
    	m_1_1_0.put("uc_is_landscape", "");
    	m_1_1_0.put("user_agreement_url", "");
    	m_1_1_0.put("user_name", "");
    	mNodes.pop();
    	Map<String, Object> m_1_2 = (Map<String, Object>)mNodes.peek();
    	// Written after the properties map has been popped, so template is a page-level key and
    	// the fourth entry of the page map.
    	m_1_2.put("template", "cmp://com.nd.sdp.uc_component/login");

    }
    /**
     * The properties map holds one key, items, whose value is an empty ArrayList created with
     * capacity 0; because the list exists, a reader sees an empty list rather than a missing key.
     */
    private void buildMainVirtualPage(Map<String, Object> m_2) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_2);
    	Map<String, Object> m_2_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_2_0.put("component", mNodes.peek());
    	Map<String, Object> m_2_0_0 = (Map<String, Object>)mNodes.peek();
    	m_2_0_0.put("name", "main_component");
    	m_2_0_0.put("namespace", "com.nd.smartcan.appfactory");
    	mNodes.pop();
    	Map<String, Object> m_2_1 = (Map<String, Object>)mNodes.peek();
    	m_2_1.put("page_name", "main_virtual");
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	m_2_1.put("properties", mNodes.peek());
    	Map<String, Object> m_2_1_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new ArrayList<Object>(0));
    	m_2_1_0.put("items", mNodes.peek());
        ArrayList<Object> l_2_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	// Two pops are needed because nothing is added to the list: the first removes the list,
    	// the second the properties map, leaving the page map on top for template.
    	mNodes.pop();
    	mNodes.pop();
    	Map<String, Object> m_2_2 = (Map<String, Object>)mNodes.peek();
    	m_2_2.put("template", "cmp://com.nd.smartcan.appfactory.main_component/main_virtual");

    }
    /**
     * Chat page whose properties map mixes three string flags with one empty list,
     * im_reward_property.
     */
    private void buildChatPage(Map<String, Object> m_3) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_3);
    	Map<String, Object> m_3_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_3_0.put("component", mNodes.peek());
    	Map<String, Object> m_3_0_0 = (Map<String, Object>)mNodes.peek();
    	m_3_0_0.put("name", "im");
    	m_3_0_0.put("namespace", "com.nd.social");
    	mNodes.pop();
    	Map<String, Object> m_3_1 = (Map<String, Object>)mNodes.peek();
    	m_3_1.put("page_name", "chat");
    	mNodes.push(new LinkedHashMap<String, Object>(4));
    	m_3_1.put("properties", mNodes.peek());
    	Map<String, Object> m_3_1_0 = (Map<String, Object>)mNodes.peek();
    	m_3_1_0.put("im_chat_input_spell_check_default", "true");
    	m_3_1_0.put("im_flash_chat_enable", "false");
    	// The empty list sits between string keys; after it is popped, peek returns the same
    	// properties map, so im_support_burn_message below becomes the fourth entry of that map,
    	// not a page-level key.
    	mNodes.push(new ArrayList<Object>(0));
    	m_3_1_0.put("im_reward_property", mNodes.peek());
        ArrayList<Object> l_3_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.pop();
    	// m_3_1_1 is the properties map again, not a new map.
    	Map<String, Object> m_3_1_1 = (Map<String, Object>)mNodes.peek();
    	m_3_1_1.put("im_support_burn_message", "false");
    	mNodes.pop();
    	Map<String, Object> m_3_2 = (Map<String, Object>)mNodes.peek();
    	m_3_2.put("template", "cmp://com.nd.social.im/chat");

    }
    /**
     * Chat list page with nine properties; im_nav_menu_sort is a list of four one-entry maps whose
     * im_nav_menu_item values come in the order friend, group, official, qrcode.
     */
    private void buildChatListPage(Map<String, Object> m_4) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_4);
    	Map<String, Object> m_4_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_4_0.put("component", mNodes.peek());
    	Map<String, Object> m_4_0_0 = (Map<String, Object>)mNodes.peek();
    	m_4_0_0.put("name", "im");
    	m_4_0_0.put("namespace", "com.nd.social");
    	mNodes.pop();
    	Map<String, Object> m_4_1 = (Map<String, Object>)mNodes.peek();
    	m_4_1.put("page_name", "chat_list");
    	mNodes.push(new LinkedHashMap<String, Object>(9));
    	m_4_1.put("properties", mNodes.peek());
    	Map<String, Object> m_4_1_0 = (Map<String, Object>)mNodes.peek();
    	m_4_1_0.put("im_aide_visable", "false");
    	m_4_1_0.put("im_chatlist_top_btn_visible", "false");
    	m_4_1_0.put("im_community_enabled", "false");
    	m_4_1_0.put("im_contact_click", "");
    	mNodes.push(new ArrayList<Object>(4));
    	m_4_1_0.put("im_nav_menu_sort", mNodes.peek());
        ArrayList<Object> l_4_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	// Each list element follows push, add to the list, fill, pop; the pop makes the list the
    	// top entry again so the next element is appended to it.
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	l_4_1_0_0.add(mNodes.peek());
    	Map<String, Object> m_4_1_0_0_0 = (Map<String, Object>)mNodes.peek();
    	m_4_1_0_0_0.put("im_nav_menu_item", "friend");
    	mNodes.pop();
    	// Reassigning from peek yields the same list object; the list's order is the order of the
    	// add calls, so swapping these blocks reorders the list.
    	l_4_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	l_4_1_0_0.add(mNodes.peek());
    	Map<String, Object> m_4_1_0_1_0 = (Map<String, Object>)mNodes.peek();
    	m_4_1_0_1_0.put("im_nav_menu_item", "group");
    	mNodes.pop();
    	l_4_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	l_4_1_0_0.add(mNodes.peek());
    	Map<String, Object> m_4_1_0_2_0 = (Map<String, Object>)mNodes.peek();
    	m_4_1_0_2_0.put("im_nav_menu_item", "official");
    	mNodes.pop();
    	l_4_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	l_4_1_0_0.add(mNodes.peek());
    	Map<String, Object> m_4_1_0_3_0 = (Map<String, Object>)mNodes.peek();
    	m_4_1_0_3_0.put("im_nav_menu_item", "qrcode");
    	mNodes.pop();
    	// The finished list is peeked once more and then popped, which returns to the properties
    	// map for the four keys that follow it.
    	ArrayList<Object> l_4_1_0_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.pop();
    	Map<String, Object> m_4_1_1 = (Map<String, Object>)mNodes.peek();
    	m_4_1_1.put("im_recent_all_readed_visible", "true");
    	m_4_1_1.put("im_recent_more_icon", "");
    	m_4_1_1.put("im_recent_more_menu_visible", "true");
    	m_4_1_1.put("im_show_contact_tab", "true");
    	mNodes.pop();
    	Map<String, Object> m_4_2 = (Map<String, Object>)mNodes.peek();
    	m_4_2.put("template", "cmp://com.nd.social.im/chat_list");

    }
    /**
     * Contact page whose single property im_address_nav_sort is a list of four one-entry maps with
     * im_address_nav_item values friend, group, org, official, in that order.
     */
    private void buildContactPage(Map<String, Object> m_5) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_5);
    	Map<String, Object> m_5_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_5_0.put("component", mNodes.peek());
    	Map<String, Object> m_5_0_0 = (Map<String, Object>)mNodes.peek();
    	m_5_0_0.put("name", "im");
    	m_5_0_0.put("namespace", "com.nd.social");
    	mNodes.pop();
    	Map<String, Object> m_5_1 = (Map<String, Object>)mNodes.peek();
    	m_5_1.put("page_name", "contact");
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	m_5_1.put("properties", mNodes.peek());
    	Map<String, Object> m_5_1_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new ArrayList<Object>(4));
    	m_5_1_0.put("im_address_nav_sort", mNodes.peek());
        ArrayList<Object> l_5_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	l_5_1_0_0.add(mNodes.peek());
    	Map<String, Object> m_5_1_0_0_0 = (Map<String, Object>)mNodes.peek();
    	m_5_1_0_0_0.put("im_address_nav_item", "friend");
    	mNodes.pop();
    	l_5_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	l_5_1_0_0.add(mNodes.peek());
    	Map<String, Object> m_5_1_0_1_0 = (Map<String, Object>)mNodes.peek();
    	m_5_1_0_1_0.put("im_address_nav_item", "group");
    	mNodes.pop();
    	l_5_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	l_5_1_0_0.add(mNodes.peek());
    	Map<String, Object> m_5_1_0_2_0 = (Map<String, Object>)mNodes.peek();
    	m_5_1_0_2_0.put("im_address_nav_item", "org");
    	mNodes.pop();
    	l_5_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	l_5_1_0_0.add(mNodes.peek());
    	Map<String, Object> m_5_1_0_3_0 = (Map<String, Object>)mNodes.peek();
    	m_5_1_0_3_0.put("im_address_nav_item", "official");
    	mNodes.pop();
    	// Three steps unwind here: peek the finished list, pop it, pop the properties map; the
    	// page map is then on top for template. Unlike the chat list page, no property follows the
    	// list.
    	ArrayList<Object> l_5_1_0_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.pop();
    	mNodes.pop();
    	Map<String, Object> m_5_2 = (Map<String, Object>)mNodes.peek();
    	m_5_2.put("template", "cmp://com.nd.social.im/contact");

    }
    /**
     * Friend list page with three flat properties and no nested containers, so one pop after them
     * returns to the page map.
     */
    private void buildFriendListPage(Map<String, Object> m_6) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_6);
    	Map<String, Object> m_6_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_6_0.put("component", mNodes.peek());
    	Map<String, Object> m_6_0_0 = (Map<String, Object>)mNodes.peek();
    	m_6_0_0.put("name", "im");
    	m_6_0_0.put("namespace", "com.nd.social");
    	mNodes.pop();
    	Map<String, Object> m_6_1 = (Map<String, Object>)mNodes.peek();
    	m_6_1.put("page_name", "friend_list");
    	mNodes.push(new LinkedHashMap<String, Object>(3));
    	m_6_1.put("properties", mNodes.peek());
    	Map<String, Object> m_6_1_0 = (Map<String, Object>)mNodes.peek();
    	m_6_1_0.put("im_add_friend_page", "");
    	m_6_1_0.put("im_close_friend", "false");
    	m_6_1_0.put("im_friend_display_follow", "true");
    	mNodes.pop();
    	Map<String, Object> m_6_2 = (Map<String, Object>)mNodes.peek();
    	m_6_2.put("template", "cmp://com.nd.social.im/friend_list");

    }
    /**
     * Group detail page with eight string properties; capacity 8 matches the put count.
     */
    private void buildGroupDetailPage(Map<String, Object> m_7) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_7);
    	Map<String, Object> m_7_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_7_0.put("component", mNodes.peek());
    	Map<String, Object> m_7_0_0 = (Map<String, Object>)mNodes.peek();
    	m_7_0_0.put("name", "im");
    	m_7_0_0.put("namespace", "com.nd.social");
    	mNodes.pop();
    	Map<String, Object> m_7_1 = (Map<String, Object>)mNodes.peek();
    	m_7_1.put("page_name", "group_detail");
    	mNodes.push(new LinkedHashMap<String, Object>(8));
    	m_7_1.put("properties", mNodes.peek());
    	Map<String, Object> m_7_1_0 = (Map<String, Object>)mNodes.peek();
    	m_7_1_0.put("im_course_group_enabled", "false");
    	m_7_1_0.put("im_entry_group_pay_enable", "false");
    	// The "{groupname}" text is kept as a literal; no substitution happens in this class.
    	m_7_1_0.put("im_group_invitation_template", "亲爱的同学:群{groupname},诚挚邀请您的加入");
    	m_7_1_0.put("im_group_join_type", "");
    	m_7_1_0.put("im_group_member_list_cell_click_enable", "true");
    	m_7_1_0.put("im_group_space_url", "");
    	m_7_1_0.put("im_support_burn_message_group", "false");
    	m_7_1_0.put("use_advanced_group_verification", "false");
    	mNodes.pop();
    	Map<String, Object> m_7_2 = (Map<String, Object>)mNodes.peek();
    	m_7_2.put("template", "cmp://com.nd.social.im/group_detail");

    }
    /**
     * New message notify setting page with two properties, both set to "true".
     */
    private void buildNewMsgNotifySettingPage(Map<String, Object> m_8) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_8);
    	Map<String, Object> m_8_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_8_0.put("component", mNodes.peek());
    	Map<String, Object> m_8_0_0 = (Map<String, Object>)mNodes.peek();
    	m_8_0_0.put("name", "im");
    	m_8_0_0.put("namespace", "com.nd.social");
    	mNodes.pop();
    	Map<String, Object> m_8_1 = (Map<String, Object>)mNodes.peek();
    	m_8_1.put("page_name", "new_msg_notify_setting");
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_8_1.put("properties", mNodes.peek());
    	Map<String, Object> m_8_1_0 = (Map<String, Object>)mNodes.peek();
    	m_8_1_0.put("im_message_vibrate_remind", "true");
    	m_8_1_0.put("im_message_voice_remind", "true");
    	mNodes.pop();
    	Map<String, Object> m_8_2 = (Map<String, Object>)mNodes.peek();
    	m_8_2.put("template", "cmp://com.nd.social.im/new_msg_notify_setting");

    }
    /**
     * Org tree page with ten string flags; capacity 10 matches the put count.
     */
    private void buildOrgTreePage(Map<String, Object> m_9) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_9);
    	Map<String, Object> m_9_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_9_0.put("component", mNodes.peek());
    	Map<String, Object> m_9_0_0 = (Map<String, Object>)mNodes.peek();
    	m_9_0_0.put("name", "im");
    	m_9_0_0.put("namespace", "com.nd.social");
    	mNodes.pop();
    	Map<String, Object> m_9_1 = (Map<String, Object>)mNodes.peek();
    	m_9_1.put("page_name", "org_tree");
    	mNodes.push(new LinkedHashMap<String, Object>(10));
    	m_9_1.put("properties", mNodes.peek());
    	Map<String, Object> m_9_1_0 = (Map<String, Object>)mNodes.peek();
    	m_9_1_0.put("im_org_code_visable", "false");
    	m_9_1_0.put("im_org_increment_enable", "true");
    	m_9_1_0.put("im_org_node_show_count_config", "true");
    	m_9_1_0.put("im_org_user_cell_click_support_config", "false");
    	m_9_1_0.put("im_org_user_name_need_real_name", "true");
    	m_9_1_0.put("im_orgtree_visable", "true");
    	m_9_1_0.put("im_orgtree_vorg_merge", "false");
    	m_9_1_0.put("im_search_orgtree", "true");
    	m_9_1_0.put("im_show_org_root_users", "false");
    	m_9_1_0.put("im_support_vorg", "true");
    	mNodes.pop();
    	Map<String, Object> m_9_2 = (Map<String, Object>)mNodes.peek();
    	m_9_2.put("template", "cmp://com.nd.social.im/org_tree");

    }
    /**
     * Feedback page; its one property, noticeid, is written with an empty string. The next three
     * methods repeat this layout, with the same component name and namespace, and differ only in
     * page_name and template.
     */
    private void buildFeedBackPage(Map<String, Object> m_a) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_a);
    	Map<String, Object> m_a_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_a_0.put("component", mNodes.peek());
    	Map<String, Object> m_a_0_0 = (Map<String, Object>)mNodes.peek();
    	m_a_0_0.put("name", "h5-notice");
    	m_a_0_0.put("namespace", "com.nd.sdp.component");
    	mNodes.pop();
    	Map<String, Object> m_a_1 = (Map<String, Object>)mNodes.peek();
    	// page_name keeps the whole part after the component prefix, including index.html and the
    	// "#!/" fragment.
    	m_a_1.put("page_name", "index.html#!/feedBack");
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	m_a_1.put("properties", mNodes.peek());
    	Map<String, Object> m_a_1_0 = (Map<String, Object>)mNodes.peek();
    	m_a_1_0.put("noticeid", "");
    	mNodes.pop();
    	Map<String, Object> m_a_2 = (Map<String, Object>)mNodes.peek();
    	m_a_2.put("template", "local://com.nd.sdp.component.h5-notice/index.html#!/feedBack");

    }
    /**
     * Same layout as buildFeedBackPage, with postNotice as the page part in page_name and
     * template.
     */
    private void buildPostNoticePage(Map<String, Object> m_b0) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_b0);
    	Map<String, Object> m_b0_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_b0_0.put("component", mNodes.peek());
    	Map<String, Object> m_b0_0_0 = (Map<String, Object>)mNodes.peek();
    	m_b0_0_0.put("name", "h5-notice");
    	m_b0_0_0.put("namespace", "com.nd.sdp.component");
    	mNodes.pop();
    	Map<String, Object> m_b0_1 = (Map<String, Object>)mNodes.peek();
    	m_b0_1.put("page_name", "index.html#!/postNotice");
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	m_b0_1.put("properties", mNodes.peek());
    	Map<String, Object> m_b0_1_0 = (Map<String, Object>)mNodes.peek();
    	m_b0_1_0.put("noticeid", "");
    	mNodes.pop();
    	Map<String, Object> m_b0_2 = (Map<String, Object>)mNodes.peek();
    	m_b0_2.put("template", "local://com.nd.sdp.component.h5-notice/index.html#!/postNotice");

    }
    /**
     * Same layout as buildFeedBackPage, with receivedDetail as the page part.
     */
    private void buildReceivedDetailPage(Map<String, Object> m_b1) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_b1);
    	Map<String, Object> m_b1_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_b1_0.put("component", mNodes.peek());
    	Map<String, Object> m_b1_0_0 = (Map<String, Object>)mNodes.peek();
    	m_b1_0_0.put("name", "h5-notice");
    	m_b1_0_0.put("namespace", "com.nd.sdp.component");
    	mNodes.pop();
    	Map<String, Object> m_b1_1 = (Map<String, Object>)mNodes.peek();
    	m_b1_1.put("page_name", "index.html#!/receivedDetail");
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	m_b1_1.put("properties", mNodes.peek());
    	Map<String, Object> m_b1_1_0 = (Map<String, Object>)mNodes.peek();
    	m_b1_1_0.put("noticeid", "");
    	mNodes.pop();
    	Map<String, Object> m_b1_2 = (Map<String, Object>)mNodes.peek();
    	m_b1_2.put("template", "local://com.nd.sdp.component.h5-notice/index.html#!/receivedDetail");

    }
    /**
     * Same layout as buildFeedBackPage, with sendedDetail as the page part.
     */
    private void buildSendedDetailPage(Map<String, Object> m_b2) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_b2);
    	Map<String, Object> m_b2_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_b2_0.put("component", mNodes.peek());
    	Map<String, Object> m_b2_0_0 = (Map<String, Object>)mNodes.peek();
    	m_b2_0_0.put("name", "h5-notice");
    	m_b2_0_0.put("namespace", "com.nd.sdp.component");
    	mNodes.pop();
    	Map<String, Object> m_b2_1 = (Map<String, Object>)mNodes.peek();
    	m_b2_1.put("page_name", "index.html#!/sendedDetail");
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	m_b2_1.put("properties", mNodes.peek());
    	Map<String, Object> m_b2_1_0 = (Map<String, Object>)mNodes.peek();
    	m_b2_1_0.put("noticeid", "");
    	mNodes.pop();
    	Map<String, Object> m_b2_2 = (Map<String, Object>)mNodes.peek();
    	m_b2_2.put("template", "local://com.nd.sdp.component.h5-notice/index.html#!/sendedDetail");

    }
    /**
     * Main page stored under "tab": properties hold items, a list of five tab maps, followed by
     * page_display. Each tab map has seven keys inserted in the order _not_switch_tab, _stick,
     * image, image_selected, page, param, text, where param is a nested map.
     */
    private void buildMainPage(Map<String, Object> m_b3) {
    	Stack<Object> mNodes = new Stack<Object>();
    	mNodes.push(m_b3);
    	Map<String, Object> m_b3_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_b3_0.put("component", mNodes.peek());
    	Map<String, Object> m_b3_0_0 = (Map<String, Object>)mNodes.peek();
    	m_b3_0_0.put("name", "main_component");
    	m_b3_0_0.put("namespace", "com.nd.smartcan.appfactory");
    	mNodes.pop();
    	Map<String, Object> m_b3_1 = (Map<String, Object>)mNodes.peek();
    	m_b3_1.put("page_name", "main");
    	mNodes.push(new LinkedHashMap<String, Object>(2));
    	m_b3_1.put("properties", mNodes.peek());
    	Map<String, Object> m_b3_1_0 = (Map<String, Object>)mNodes.peek();
    	// Capacity 5 matches the five tab maps added below; their order in the list is the order
    	// of the add calls.
    	mNodes.push(new ArrayList<Object>(5));
    	m_b3_1_0.put("items", mNodes.peek());
        ArrayList<Object> l_b3_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(7));
    	l_b3_1_0_0.add(mNodes.peek());
    	Map<String, Object> m_b3_1_0_0_0 = (Map<String, Object>)mNodes.peek();
    	m_b3_1_0_0_0.put("_not_switch_tab", "");
    	m_b3_1_0_0_0.put("_stick", "");
    	m_b3_1_0_0_0.put("image", "main_pageid_tab_4e64086f_e439698a_party_news_image.png");
    	m_b3_1_0_0_0.put("image_selected", "main_pageid_tab_4e64086f_e439698a_party_news_image_selected.png");
    	m_b3_1_0_0_0.put("page", "cmp://com.nd.sdp.login.partylogin/party_news");
    	// param is pushed as a map even when it stays empty (capacity 0), so every tab has a param
    	// key; only the second tab puts an entry into it.
    	mNodes.push(new LinkedHashMap<String, Object>(0));
    	m_b3_1_0_0_0.put("param", mNodes.peek());
        Map<String, Object> m_b3_1_0_0_0_0 = (Map<String, Object>)mNodes.peek();
    	// Popping param before writing text keeps text in the tab map; m_b3_1_0_0_1 is that same
    	// tab map, so text ends up as its seventh key.
    	mNodes.pop();
    	Map<String, Object> m_b3_1_0_0_1 = (Map<String, Object>)mNodes.peek();
    	m_b3_1_0_0_1.put("text", "新闻");
    	// This pop removes the tab map, leaving the items list on top so the next tab is appended
    	// to it.
    	mNodes.pop();
    	l_b3_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(7));
    	l_b3_1_0_0.add(mNodes.peek());
    	Map<String, Object> m_b3_1_0_1_0 = (Map<String, Object>)mNodes.peek();
    	m_b3_1_0_1_0.put("_not_switch_tab", "");
    	m_b3_1_0_1_0.put("_stick", "");
    	m_b3_1_0_1_0.put("image", "main_pageid_tab_4e64086f_74d7eb5a_party_activity_image.png");
    	m_b3_1_0_1_0.put("image_selected", "main_pageid_tab_4e64086f_74d7eb5a_party_activity_image_selected.png");
    	m_b3_1_0_1_0.put("page", "cmp://com.nd.sdp.login.partylogin/party_activity");
    	// The only tab whose param is not empty: it gets one key, party_activity, whose value is a
    	// string stored as-is.
    	mNodes.push(new LinkedHashMap<String, Object>(1));
    	m_b3_1_0_1_0.put("param", mNodes.peek());
        Map<String, Object> m_b3_1_0_1_0_0 = (Map<String, Object>)mNodes.peek();
    	m_b3_1_0_1_0_0.put("party_activity", "https://party.example/partysso/index/index.html?redirect%3dhttps%3a%2f%2fparty.example%2fpsc%2fapp%2factList.html&PARTY_TOKEN%3d%24%7bPARTY_TOKEN%7d");
    	mNodes.pop();
    	Map<String, Object> m_b3_1_0_1_1 = (Map<String, Object>)mNodes.peek();
    	m_b3_1_0_1_1.put("text", "活动");
    	mNodes.pop();
    	l_b3_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(7));
    	l_b3_1_0_0.add(mNodes.peek());
    	Map<String, Object> m_b3_1_0_2_0 = (Map<String, Object>)mNodes.peek();
    	m_b3_1_0_2_0.put("_not_switch_tab", "");
    	m_b3_1_0_2_0.put("_stick", "");
    	m_b3_1_0_2_0.put("image", "main_pageid_tab_4e64086f_5f6a755d_forcestudy_image.png");
    	m_b3_1_0_2_0.put("image_selected", "main_pageid_tab_4e64086f_5f6a755d_forcestudy_image_selected.png");
    	m_b3_1_0_2_0.put("page", "cmp://com.nd.hy.elearning/forcestudy");
    	mNodes.push(new LinkedHashMap<String, Object>(0));
    	m_b3_1_0_2_0.put("param", mNodes.peek());
        Map<String, Object> m_b3_1_0_2_0_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.pop();
    	Map<String, Object> m_b3_1_0_2_1 = (Map<String, Object>)mNodes.peek();
    	m_b3_1_0_2_1.put("text", "学习");
    	mNodes.pop();
    	l_b3_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(7));
    	l_b3_1_0_0.add(mNodes.peek());
    	Map<String, Object> m_b3_1_0_3_0 = (Map<String, Object>)mNodes.peek();
    	m_b3_1_0_3_0.put("_not_switch_tab", "");
    	m_b3_1_0_3_0.put("_stick", "");
    	m_b3_1_0_3_0.put("image", "main_pageid_tab_4e64086f_6b0417f2_chat_list_image.png");
    	m_b3_1_0_3_0.put("image_selected", "main_pageid_tab_4e64086f_6b0417f2_chat_list_image_selected.png");
    	m_b3_1_0_3_0.put("page", "cmp://com.nd.social.im/chat_list");
    	mNodes.push(new LinkedHashMap<String, Object>(0));
    	m_b3_1_0_3_0.put("param", mNodes.peek());
        Map<String, Object> m_b3_1_0_3_0_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.pop();
    	Map<String, Object> m_b3_1_0_3_1 = (Map<String, Object>)mNodes.peek();
    	m_b3_1_0_3_1.put("text", "交流");
    	mNodes.pop();
    	l_b3_1_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.push(new LinkedHashMap<String, Object>(7));
    	l_b3_1_0_0.add(mNodes.peek());
    	Map<String, Object> m_b3_1_0_4_0 = (Map<String, Object>)mNodes.peek();
    	m_b3_1_0_4_0.put("_not_switch_tab", "");
    	m_b3_1_0_4_0.put("_stick", "");
    	m_b3_1_0_4_0.put("image", "main_pageid_tab_4e64086f_d254a6be_me_image.png");
    	m_b3_1_0_4_0.put("image_selected", "main_pageid_tab_4e64086f_d254a6be_me_image_selected.png");
    	m_b3_1_0_4_0.put("page", "cmp://com.nd.pbl.pblcomponent/me");
    	mNodes.push(new LinkedHashMap<String, Object>(0));
    	m_b3_1_0_4_0.put("param", mNodes.peek());
        Map<String, Object> m_b3_1_0_4_0_0 = (Map<String, Object>)mNodes.peek();
    	mNodes.pop();
    	Map<String, Object> m_b3_1_0_4_1 = (Map<String, Object>)mNodes.peek();
    	m_b3_1_0_4_1.put("text", "我");
    	mNodes.pop();
    	// The items list is peeked and then popped, returning to the properties map so
    	// page_display becomes its second entry.
    	ArrayList<Object> l_b3_1_0_0_0 = (ArrayList<Object>)mNodes.peek();
    	mNodes.pop();
    	Map<String, Object> m_b3_1_1 = (Map<String, Object>)mNodes.peek();
    	m_b3_1_1.put("page_display", "默认");
    	mNodes.pop();
    	Map<String, Object> m_b3_2 = (Map<String, Object>)mNodes.peek();
    	// The template carries a query part, pageid=tab, whose value equals the root key createMap
    	// used for this page.
    	m_b3_2.put("template", "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");

    }
}
