/*
 * Builds a fixed, ordered, three-level map: component id, then page name, then a single
 * "_allow_guest" attribute whose value is the string "true" or "false". createMap creates the root
 * and, for each component, pushes a new child map onto a local stack, stores it in the parent
 * under the component key, has one private helper fill it, then pops back to the root. Each helper
 * repeats the same push, put, pop pattern one level deeper to add its pages. There are no fields,
 * so every call returns a new, independent tree.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Holds no instance state, so calls to createMap never affect one another and one instance can be
 * called repeatedly.
 */
public class G_app_page_attributes implements IJsonMapCreator{

    public G_app_page_attributes(){
        // never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Adds 15 components to the root in a fixed order; that order is the iteration order of the
     * returned map because every level is a LinkedHashMap.
     */
    @Override
    public  Map<String,Object> createMap(){
      	// The top of this stack is always the map that the next put writes into; the root stays at
      	// the bottom for the whole method.
      	Stack<Object> mapStack = new Stack<Object>();
	    // 16 is only an initial capacity hint for the 15 component entries, not a limit; adding
	    // more keys just grows the map.
	    Map<String,Object> rootMap = new LinkedHashMap(16);
        mapStack.push(rootMap);
        ((Map)mapStack.peek()).put("com.nd.sdp.uc_component",mapStack.push(new LinkedHashMap(6)));
        // On the line above, the receiver peek() is evaluated before the argument push(), so the
        // child lands in the parent and push returns that same child; here peek() therefore hands
        // the helper the new child.
        addUcLoginPages((Map)mapStack.peek());
        // Without this pop the child would stay on top and the next component would be nested
        // inside it instead of in the root.
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.sdp.component.userinfo-view-single-app",mapStack.push(new LinkedHashMap(1)));
        addUserInfoPages((Map)mapStack.peek());
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.sdp.component.ele-note",mapStack.push(new LinkedHashMap(5)));
        addNotePages((Map)mapStack.peek());
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.sdp.component.elearning-businesscourse",mapStack.push(new LinkedHashMap(2)));
        addBusinessCoursePages((Map)mapStack.peek());
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.sdp.login.partylogin",mapStack.push(new LinkedHashMap(4)));
        addPartyLoginPages((Map)mapStack.peek());
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.social.appbox",mapStack.push(new LinkedHashMap(1)));
        addAppBoxPages((Map)mapStack.peek());
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.smartcan.appfactory.main_component",mapStack.push(new LinkedHashMap(5)));
        // Helpers only add page entries to the map they receive and never touch the caller's
        // stack, so the caller alone keeps its push and pop balanced.
        addMainComponentPages((Map)mapStack.peek());
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.pbl.pblcomponent",mapStack.push(new LinkedHashMap(1)));
        addPblPages((Map)mapStack.peek());
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.sdp.component.ele-qa",mapStack.push(new LinkedHashMap(1)));
        addQaPages((Map)mapStack.peek());
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.sdp.component.elearning-course",mapStack.push(new LinkedHashMap(2)));
        addCoursePages((Map)mapStack.peek());
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.social.weibo",mapStack.push(new LinkedHashMap(2)));
        addWeiboPages((Map)mapStack.peek());
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.elearning.train",mapStack.push(new LinkedHashMap(2)));
        addTrainPages((Map)mapStack.peek());
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.social.greenhandguide",mapStack.push(new LinkedHashMap(2)));
        addGreenHandGuidePages((Map)mapStack.peek());
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.sdp.component.ele-resources-activity",mapStack.push(new LinkedHashMap(1)));
        addResourcesActivityPages((Map)mapStack.peek());
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.social.appsetting",mapStack.push(new LinkedHashMap(4)));
        addAppSettingPages((Map)mapStack.peek());
        mapStack.pop();
        ((Map)mapStack.peek()).put("com.nd.hy.elearning",mapStack.push(new LinkedHashMap(2)));
        addElearningPages((Map)mapStack.peek());
        mapStack.pop();
        // Returns the root reference kept at the start rather than peeking, which works because
        // every push above has been matched by a pop.
        return rootMap;
    }

    /**
     * Adds six login and account pages, each marked "true"; values are Strings, not Booleans, so
     * readers must compare text.
     */
    private  void addUcLoginPages(Map<String,Object> component){
    	// Each helper uses its own stack, starting with the given component map as the only
    	// element.
    	Stack<Object> mapStack = new Stack<Object>();
	    // Makes the component map the write target, so the first page entry goes directly into it.
	    mapStack.push(component);
	    ((Map)mapStack.peek()).put("third_login_success",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        // Popping the one-entry page map returns the top to the component, so the next page
        // becomes a sibling rather than a child.
        mapStack.pop();
        
	    ((Map)mapStack.peek()).put("register",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
	    ((Map)mapStack.peek()).put("logout",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
	    ((Map)mapStack.peek()).put("bind_mobile",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
	    ((Map)mapStack.peek()).put("login",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
	    ((Map)mapStack.peek()).put("setup_password",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
    }

    /**
     * Adds one page, "userview", marked "true".
     */
    private  void addUserInfoPages(Map<String,Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
	    ((Map)mapStack.peek()).put("userview",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
    }

    /**
     * Four of the five note pages are "false"; only "test" is "true", so changing the default
     * means editing each entry separately.
     */
    private  void addNotePages(Map<String,Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
 	    ((Map)mapStack.peek()).put("my_note",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","false");
        mapStack.pop();
        
	    ((Map)mapStack.peek()).put("edit_note",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","false");
        mapStack.pop();
        
	    ((Map)mapStack.peek()).put("test",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
	    ((Map)mapStack.peek()).put("my_note_book",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","false");
        mapStack.pop();
        
	    ((Map)mapStack.peek()).put("add_note",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","false");
        mapStack.pop();
    }

    /**
     * Adds "course" and "test", both "true"; the "test" key here is separate from the "test" keys
     * in other components because each component has its own map.
     */
    private  void addBusinessCoursePages(Map<String, Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
 	    ((Map)mapStack.peek()).put("course",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
 	    ((Map)mapStack.peek()).put("test",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
    }

    /**
     * Of the four pages, only "party_activity" is "false"; the others, including "loginPage", are
     * "true".
     */
    private  void addPartyLoginPages(Map<String,Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
 	    ((Map)mapStack.peek()).put("party_news",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
 	    ((Map)mapStack.peek()).put("party_refresh_token_page",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
 	    ((Map)mapStack.peek()).put("party_activity",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","false");
        mapStack.pop();
        
 	    ((Map)mapStack.peek()).put("loginPage",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
    }

    /**
     * Adds one page, "appboxList", marked "true".
     */
    private  void addAppBoxPages(Map<String,Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
 	    ((Map)mapStack.peek()).put("appboxList",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
    }

    /**
     * Adds five pages, all "true"; they are iterated in insertion order, from "benchmark" to
     * "main".
     */
    private  void addMainComponentPages(Map<String,Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
 	    ((Map)mapStack.peek()).put("benchmark",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
 	    ((Map)mapStack.peek()).put("webview",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
 	    ((Map)mapStack.peek()).put("develop",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
 	    ((Map)mapStack.peek()).put("main_virtual",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
 	    ((Map)mapStack.peek()).put("main",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
    }

    /**
     * Adds a single page, "me", marked "true".
     */
    private  void addPblPages(Map<String,Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
 	    ((Map)mapStack.peek()).put("me",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
    }

    /**
     * Adds a single page, "qacenter", marked "true".
     */
    private  void addQaPages(Map<String,Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
 	    ((Map)mapStack.peek()).put("qacenter",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
    }

    /**
     * Adds "ecourse" and "alldownloadlist", both "true".
     */
    private  void addCoursePages(Map<String,Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
 	    ((Map)mapStack.peek()).put("ecourse",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
 	    ((Map)mapStack.peek()).put("alldownloadlist",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
    }

    /**
     * Adds the two weibo pages, list and detail, both "true".
     */
    private  void addWeiboPages(Map<String,Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
 	    ((Map)mapStack.peek()).put("weiboSquareList",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
 	    ((Map)mapStack.peek()).put("weiboDetailPage",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
    }

    /**
     * Adds "trainlist" and "etraincert", both "true".
     */
    private  void addTrainPages(Map<String,Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
 	    ((Map)mapStack.peek()).put("trainlist",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
 	    ((Map)mapStack.peek()).put("etraincert",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
    }

    /**
     * Adds the guide webview and the guide page, both "true".
     */
    private  void addGreenHandGuidePages(Map<String,Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
 	    ((Map)mapStack.peek()).put("webviewGuide",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();

 	    ((Map)mapStack.peek()).put("greenhandguide",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
    }

    /**
     * Adds one page, "test", and unlike the other "test" entries it is "false".
     */
    private  void addResourcesActivityPages(Map<String,Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
 	    ((Map)mapStack.peek()).put("test",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","false");
        mapStack.pop();
    }

    /**
     * Adds four settings pages, all "true", in this order: settings, about, version history,
     * language.
     */
    private  void addAppSettingPages(Map<String,Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
 	    ((Map)mapStack.peek()).put("appsetting",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
 	    ((Map)mapStack.peek()).put("aboutUs",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
 	    ((Map)mapStack.peek()).put("historyVersion",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
        
 	    ((Map)mapStack.peek()).put("changeLanguage",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        mapStack.pop();
    }

    /**
     * Adds "test" and "forcestudy", both "true". Putting the same key twice in one map would
     * replace its value but keep its first position, as LinkedHashMap does on re-insertion.
     */
    private  void addElearningPages(Map<String,Object> component){
    	Stack<Object> mapStack = new Stack<Object>();
	    mapStack.push(component);
 	    ((Map)mapStack.peek()).put("test",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        // This pop leaves the stack holding only the component map again, so the next page goes
        // into the component as well.
        mapStack.pop();
        
 	    ((Map)mapStack.peek()).put("forcestudy",mapStack.push(new LinkedHashMap(1)));
        ((Map)mapStack.peek()).put("_allow_guest","true");
        // After this last pop only the component map remains, and the local stack is then dropped.
        mapStack.pop();
    }
}
