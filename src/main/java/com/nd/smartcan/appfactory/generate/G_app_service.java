/*
 * Builds a fixed list of component configuration records for the IJsonListCreator contract. Each
 * record is a two-level map: a "component" entry holding name and namespace, then a "properties"
 * entry of string settings. createList makes the outer ArrayList and, in a fixed sequence, appends
 * one fresh LinkedHashMap per component and passes it to a private fill method that writes that
 * component's values. Every method uses a local Stack as a cursor: the map being written sits on
 * top, and popping returns to its parent, so each push must be matched by a pop. The class has no
 * fields, so each call builds and returns a new, fully populated structure.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonListCreator;

import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

/**
 * 生成 app_service 的 JSON 列表
 *
 */
public class G_app_service implements IJsonListCreator {

	/**
	 * Boolean.FALSE unboxes to false, so the println never runs. The class literal still makes
	 * Hack a compile-time dependency of this class. Constructing the object has no other effect
	 * and sets up no state that createList reads.
	 */
	public G_app_service() {
		// 仅引用 Hack 类，此分支永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns a new list of 29 maps, one per component, in the order of the fill calls below; that
	 * order becomes the list index order. Adding a component means repeating the same push, add,
	 * fill, pop and re-peek block before the final peek. Every call builds new maps, so a caller
	 * may mutate the result without affecting later calls.
	 */
	@Override
	public ArrayList<Object> createList() {
		Stack<Object> sd = new Stack<Object>();
		// The initial capacity of 29 equals the number of component blocks (m2 through m30). It is
		// only a sizing hint and does not cap the list.
		java.util.ArrayList<Object> l1 = new java.util.ArrayList<Object>(29);
		// The list stays at the bottom of the stack for the whole method. Each block pushes
		// exactly one map and pops it, so the list is on top again between blocks.
		sd.push(l1);
		l1 = (java.util.ArrayList<Object>)sd.peek();
		// Capacity 2 fits the two keys every fill method writes, "component" and "properties".
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		// The map is added to the list before it is filled, so the list holds the same reference
		// that the fill method then populates. Moving the add after the fill would give the same
		// result.
		l1.add(sd.peek());
		// The cast is unchecked, and sd.peek() here is m2. The fill method receives the map
		// itself, not a copy, so everything it writes appears in the list entry.
		fillAppbox((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		// Re-reading l1 from the stack top depends on the previous block having popped exactly
		// what it pushed. If a pop were dropped, the top would still be a map and this cast to
		// ArrayList would throw ClassCastException.
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m3);
		l1.add(sd.peek());
		fillMainComponent((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		// Each block repeats the same five steps with a new map variable. Only the fill method
		// called differs, and that call decides which component record lands at this list
		// position.
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m4 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m4);
		l1.add(sd.peek());
		fillAppsetting((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m5 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m5);
		l1.add(sd.peek());
		fillSocialShare((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m6 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m6);
		l1.add(sd.peek());
		fillSocialreminder((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m7 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m7);
		l1.add(sd.peek());
		// The record at this position carries a mypage_url equal to the one written in fillAppbox,
		// fillMypageSdk and fillWeibo. Each is a separate literal, so changing the endpoint means
		// editing every copy.
		fillOrgServerAdapter((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m8 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m8);
		l1.add(sd.peek());
		fillElearningCoinCertificate((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m9 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m9);
		l1.add(sd.peek());
		fillGroupSharePlugin((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m10 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m10);
		l1.add(sd.peek());
		fillCmtirtSdk((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m11 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m11);
		l1.add(sd.peek());
		fillElearningCourse((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m12 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m12);
		l1.add(sd.peek());
		// fillElearningCourse and fillElearningConfigs write some of the same property keys, such
		// as ecourse_host and ecourse_note_host, into separate maps. A value set in one record is
		// not seen through the other.
		fillElearningConfigs((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m13 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m13);
		l1.add(sd.peek());
		fillH5Notice((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m14 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m14);
		l1.add(sd.peek());
		fillCscom((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m15 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m15);
		l1.add(sd.peek());
		// The user-info record comes after cscom in the list. Consumers that search by position
		// rather than by component name depend on this ordering.
		fillUserinfoViewSingleApp((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m16 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m16);
		l1.add(sd.peek());
		fillMypageSdk((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m17 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m17);
		l1.add(sd.peek());
		fillNetdisk((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m18 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m18);
		l1.add(sd.peek());
		fillUiEmotionPanel((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m19 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m19);
		l1.add(sd.peek());
		// fillUcComponent writes ContentBaseUrl and ContentDownBaseUrl, the same keys fillCscom
		// uses, but with different values. The two records never share a map, so there is no
		// conflict.
		fillUcComponent((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m20 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m20);
		l1.add(sd.peek());
		fillEleMyStudy((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m21 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m21);
		l1.add(sd.peek());
		fillPblRankingList((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m22 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m22);
		l1.add(sd.peek());
		fillWeibo((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m23 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m23);
		l1.add(sd.peek());
		// fillIm and the later fillImCoresdk write largely overlapping IM property keys into two
		// separate records. The im record has four keys the core SDK record lacks.
		fillIm((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m24 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m24);
		l1.add(sd.peek());
		fillEExam((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m25 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m25);
		l1.add(sd.peek());
		// The im-coresdk record is built independently of the im record above. Editing a shared
		// endpoint such as AGENT_URL in one fill method leaves the other record unchanged.
		fillImCoresdk((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m26 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m26);
		l1.add(sd.peek());
		fillAggregationSearchComponent((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m27 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m27);
		l1.add(sd.peek());
		fillCloudAlbum((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m28 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m28);
		l1.add(sd.peek());
		fillExamCenter((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m29 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m29);
		l1.add(sd.peek());
		// pblcomponent and the earlier pblrankinglist record share the namespace com.nd.pbl but
		// hold disjoint property keys.
		fillPblComponent((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		l1 = (java.util.ArrayList<Object>)sd.peek();
		java.util.Map<String, Object> m30 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m30);
		l1.add(sd.peek());
		// fillElearning is the last of the 29 blocks. Its keys overlap heavily with
		// fillElearningConfigs, which sits at an earlier list position with partly different
		// values.
		fillElearning((java.util.Map<String, Object>)sd.peek());
		sd.pop();
		// After the 29th pop only the list remains on the stack, so this peek returns it. The
		// stack itself is discarded when the method ends.
		l1 = (java.util.ArrayList<Object>)sd.peek();
		return l1;
	}

	/**
	 * Writes the appbox record under namespace com.nd.social, with three endpoint properties. Like
	 * every fill method, it writes into the map it is given and returns nothing. Because Map.put
	 * replaces existing keys, passing a map that already has component or properties entries would
	 * overwrite them rather than merge.
	 */
	private void fillAppbox(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		// Seeds the cursor with the caller's map, so the nested component and properties maps can
		// each be attached to whatever map is on top.
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		// Attaching the child before filling it is what lets the code switch m1 to the child and
		// write into it directly. The parent already holds the reference.
		m1.put( "component" , sd.peek());
		// From here m1 names the component child, not the parameter. The caller's map is reachable
		// only through the stack until the pop below.
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "appbox" );
		m1.put( "namespace", "com.nd.social" );
		// Popping the component map leaves the caller's map on top again. That is why "properties"
		// lands beside "component" instead of inside it; skipping this pop would nest properties
		// under component.
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		// Capacity 3 matches the three properties written below. LinkedHashMap keeps insertion
		// order, so iteration yields applist_url, interaction_url, then mypage_url.
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(3);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "applist_url", "http://applist.tenant.example/v0.1" );
		m1.put( "interaction_url", "http://interaction.tenant.example/v0.1/" );
		m1.put( "mypage_url", "http://mypage.tenant.example/v0.1/" );
		sd.pop();
		// This peek reads the caller's map back after the last pop, leaving the stack as it was
		// after the first push. The method's only output is what it wrote into that map.
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the main_component record under namespace com.nd.smartcan.appfactory. It has two
	 * properties: a collection host, and report_service_host set to the empty string, so that key
	 * is present in the map rather than absent.
	 */
	private void fillMainComponent(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "main_component" );
		m1.put( "namespace", "com.nd.smartcan.appfactory" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m3);
		// "properties" is put after "component", so iteration over the record yields component
		// first. Every fill method keeps this order.
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "exception_collection_host", "http://rlogger.error.web.sdp.vendor.example" );
		m1.put( "report_service_host", "" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the appsetting record under com.nd.social. host_url holds the same literal as
	 * mypage_url in fillAppbox; they are independent entries, so updating one does not update the
	 * other.
	 */
	private void fillAppsetting(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "appsetting" );
		m1.put( "namespace", "com.nd.social" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "host_url", "http://mypage.tenant.example/v0.1/" );
		m1.put( "maflogcollection_url", "https://maflogcollection.tenant.vendor.example/v0.1" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the socialShare record under com.nd.social, with a single shorturl_url property. That
	 * is why its properties map is sized 1 rather than 2.
	 */
	private void fillSocialShare(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "socialShare" );
		m1.put( "namespace", "com.nd.social" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(1);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "shorturl_url", "http://shorturl.tenant.example/" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the socialreminder record under com.nd.social, with two endpoint properties,
	 * backpack_url and dynamic_url, in that insertion order.
	 */
	private void fillSocialreminder(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "socialreminder" );
		m1.put( "namespace", "com.nd.social" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "backpack_url", "http://pack2.tenant.example/v0.3" );
		m1.put( "dynamic_url", "http://dynamic.tenant.example/v0.1" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the orgserveradapter record. Its namespace differs from the social components, while
	 * its one property key, mypage_url, repeats a key and value found in other records.
	 */
	private void fillOrgServerAdapter(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "orgserveradapter" );
		m1.put( "namespace", "com.nd.sdp.android.org.server.adapter" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(1);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "mypage_url", "http://mypage.tenant.example/v0.1/" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the elearning-coin-certificate record with one property, ecoupon_host, set to the
	 * empty string. The same key also appears in fillElearningConfigs and fillElearning, each as
	 * its own entry.
	 */
	private void fillElearningCoinCertificate(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "elearning-coin-certificate" );
		m1.put( "namespace", "com.nd.sdp.component" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(1);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "ecoupon_host", "" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the groupshareplug-in record with three properties. Only PROPERTY_BASE_URL is an
	 * endpoint; the two PROPERTY_SERVICE_NAME values are plain service-name strings.
	 */
	private void fillGroupSharePlugin(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "groupshareplug-in" );
		m1.put( "namespace", "com.nd.sdp.component" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(3);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		// Keys here, as in every properties map in this class, are inserted in ASCII order. For
		// example, PROPERTY_BASE_URL precedes PROPERTY_SERVICE_NAME_DEPT_GROUP because 'B' sorts
		// before 'S'.
		m1.put( "PROPERTY_BASE_URL", "http://im-group-file.tenant.example/v0.3" );
		m1.put( "PROPERTY_SERVICE_NAME_DEPT_GROUP", "orgnode_disk" );
		m1.put( "PROPERTY_SERVICE_NAME_NORMAL_GROUP", "im_group" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the cmtirt-sdk record under com.nd.social with one property. Its interaction_url
	 * value is the same literal as in fillAppbox and fillWeibo.
	 */
	private void fillCmtirtSdk(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "cmtirt-sdk" );
		m1.put( "namespace", "com.nd.social" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(1);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "interaction_url", "http://interaction.tenant.example/v0.1/" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the elearning-course record with three host keys, all set to the empty string. Their
	 * keys are sorted ecourse_biz_data_host, ecourse_host, ecourse_note_host.
	 */
	private void fillElearningCourse(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "elearning-course" );
		m1.put( "namespace", "com.nd.sdp.component" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(3);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "ecourse_biz_data_host", "" );
		m1.put( "ecourse_host", "" );
		m1.put( "ecourse_note_host", "" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the elearning-configs record, the largest in the class. Its properties map receives
	 * 63 entries, matching the capacity of 63. Only a few keys carry non-empty values; the rest
	 * are present with empty strings.
	 */
	private void fillElearningConfigs(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "elearning-configs" );
		m1.put( "namespace", "com.nd.sdp.component" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(63);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		// Keys are inserted in ASCII order, uppercase before lowercase, which is why
		// WrongBookApiHost comes first. The same order puts eforcelearn2_host before
		// eforcelearn_host, since '2' sorts before '_'. LinkedHashMap replays this insertion order
		// when the record is iterated.
		m1.put( "WrongBookApiHost", "" );
		m1.put( "admin_host", "" );
		m1.put( "assist_host", "" );
		m1.put( "business_course_exam_host", "" );
		m1.put( "business_course_exam_new_host", "" );
		m1.put( "business_course_gateway_host", "" );
		m1.put( "business_course_progress_host", "" );
		m1.put( "business_course_service_host", "" );
		m1.put( "e_rn_tag_host", "" );
		// eappkey_host, elearning2_base, elearning2_net and evideo_91open here hold different
		// values from the same keys in fillElearning. eexam_host_resource is empty here but
		// non-empty there, so the two records are not interchangeable.
		m1.put( "eappkey_host", "https://api-gateweay.tenant.example/gateapi" );
		m1.put( "eassessment_host", "" );
		m1.put( "ecoupon_host", "" );
		m1.put( "ecourse_host", "" );
		m1.put( "ecourse_ndvideo-key", "" );
		m1.put( "ecourse_note_host", "" );
		m1.put( "ecourse_play_error", "" );
		m1.put( "edocument_host", "" );
		m1.put( "eenroll_voucher_h5_host", "" );
		m1.put( "eevaluation_host", "" );
		m1.put( "eexam_host", "" );
		m1.put( "eexam_host_log", "https://api-gateweay.tenant.example/gateapi" );
		m1.put( "eexam_host_resource", "" );
		m1.put( "eforcelearn2_host", "" );
		m1.put( "eforcelearn_host", "" );
		m1.put( "einteract_host", "" );
		m1.put( "elearning2_base", "https://api-cloud.tenant.example" );
		m1.put( "elearning2_gateway", "https://api-gateweay.tenant.example/gateapi" );
		m1.put( "elearning2_log", "http://elearning-log.edu.web.sdp.vendor.example" );
		m1.put( "elearning2_net", "https://api-elearning.tenant.example" );
		m1.put( "emylearn_host", "" );
		m1.put( "eopencourses_2gateway_host", "" );
		m1.put( "eopencourses_host", "" );
		m1.put( "eqa_gateway_host", "" );
		m1.put( "eqa_host", "" );
		m1.put( "eqa_host_mystudy", "" );
		m1.put( "eqa_mystudy_host", "" );
		m1.put( "eqa_web_host", "" );
		m1.put( "erec_course_host", "" );
		m1.put( "erecommend_host", "" );
		m1.put( "etag_host", "" );
		m1.put( "evideo_91open", "https://api-cloud.tenant.example" );
		m1.put( "evideo_host", "" );
		m1.put( "examplayer_abilityApiHost", "" );
		m1.put( "examplayer_abilityGatewayHost", "" );
		m1.put( "examplayer_answerApiHost", "" );
		m1.put( "examplayer_answerGatewayHost", "" );
		// Among the twenty examplayer_ keys, only examplayer_elearningGatewayHost is given a
		// non-empty value.
		m1.put( "examplayer_elearningGatewayHost", "http://gateapi.e.tenant.example" );
		m1.put( "examplayer_examHost", "" );
		m1.put( "examplayer_exerciseCourseApiHost", "" );
		m1.put( "examplayer_markApiHost", "" );
		m1.put( "examplayer_onlineExamGatewayHost", "" );
		m1.put( "examplayer_onlineExamHost", "" );
		m1.put( "examplayer_perodicExamApiHost", "" );
		m1.put( "examplayer_perodicExamGateawayHost", "" );
		m1.put( "examplayer_pkApiHost", "" );
		m1.put( "examplayer_pkHost", "" );
		m1.put( "examplayer_resourceGatewayHost", "" );
		m1.put( "examplayer_wqApiHost", "" );
		m1.put( "examplayer_wqGatewayHost", "" );
		m1.put( "exercise_api_host", "" );
		m1.put( "exercise_gateway_host", "" );
		m1.put( "train2_api_host", "" );
		m1.put( "train2_host", "" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the h5-notice record with five properties. Four are endpoints, and host is the empty
	 * string.
	 */
	private void fillH5Notice(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "h5-notice" );
		m1.put( "namespace", "com.nd.sdp.component" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(5);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "cs_url", "https://cs.tenant.example/v0.1" );
		m1.put( "host", "" );
		m1.put( "notice_url", "http://notice.tenant.example" );
		m1.put( "uc_url", "https://uc.tenant.example/v0.93" );
		m1.put( "vorg_url", "https://vorg.tenant.example/v0.1" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the cscom record under com.nd.sdp.library. ContentBaseUrl and ContentDownBaseUrl hold
	 * full base URLs ending in a slash, while ContentImageHost holds a bare host name with no
	 * scheme.
	 */
	private void fillCscom(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "cscom" );
		m1.put( "namespace", "com.nd.sdp.library" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(3);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "ContentBaseUrl", "https://cs.tenant.example/v0.1/" );
		m1.put( "ContentDownBaseUrl", "https://cs.tenant.example/v0.1/" );
		m1.put( "ContentImageHost", "cs.tenant.example" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the userinfo-view-single-app record. Its my_page_url uses a different scheme and no
	 * trailing slash compared with the mypage_url literals in the social records.
	 */
	private void fillUserinfoViewSingleApp(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "userinfo-view-single-app" );
		m1.put( "namespace", "com.nd.sdp.component" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(3);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "host", "https://userinfo.tenant.example/v0.1" );
		m1.put( "model_host", "https://model.tenant.example/v0.1" );
		m1.put( "my_page_url", "https://mypage.tenant.example/v0.1" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the mypagesdk record under com.nd.social with the single mypage_url property, the
	 * same literal used by the appbox, orgserveradapter and weibo records.
	 */
	private void fillMypageSdk(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "mypagesdk" );
		m1.put( "namespace", "com.nd.social" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(1);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "mypage_url", "http://mypage.tenant.example/v0.1/" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the netdisk record with one endpoint, NETDISK_ENVKEY, and one service name,
	 * NETDISK_KEY_CS_SERVER_NAME. E sorts before K, which gives that insertion order.
	 */
	private void fillNetdisk(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "netdisk" );
		m1.put( "namespace", "com.nd.social" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "NETDISK_ENVKEY", "https://im-cloud-disk.tenant.example/v2.0" );
		m1.put( "NETDISK_KEY_CS_SERVER_NAME", "im_disk" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the ui-emotion-panel record with the single EMOTIONMALL_ENVKEY property.
	 */
	private void fillUiEmotionPanel(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "ui-emotion-panel" );
		m1.put( "namespace", "com.nd.sdp.component" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(1);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "EMOTIONMALL_ENVKEY", "http://im-emotion.tenant.example/v0.3" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the uc_component record under com.nd.sdp with 11 properties, matching its map
	 * capacity. CSAvatarInstance is a plain instance name, not a URL. The two UCSecurity URLs
	 * differ only in their type query parameter.
	 */
	private void fillUcComponent(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "uc_component" );
		m1.put( "namespace", "com.nd.sdp" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		// Eleven entries follow in ASCII order. CSSessionUrl precedes CaptchaBaseUrl because the
		// uppercase 'S' sorts before the lowercase 'a'.
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(11);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "CSAvatarInstance", "cscommon" );
		m1.put( "CSSessionUrl", "http://cscommon.tenant.example/v0.1/" );
		m1.put( "CaptchaBaseUrl", "https://captcha.vendor.example/v0.1/" );
		m1.put( "ContentBaseUrl", "http://cs.tenant.example/v0.1/" );
		m1.put( "ContentDownBaseUrl", "http://cs.tenant.example/v0.1/" );
		m1.put( "OXUCBaseUrl", "https://smuc.vendor.example/v0.93/" );
		m1.put( "UCBaseUrl", "https://aqapi.tenant.example/v0.93/" );
		m1.put( "UCNewVersionBaseUrl", "https://authbeta.vendor.example/v1.0/" );
		m1.put( "UCSecurityDeviceUrl", "http://uc-security-login-h5-web.tenant.example/?type=dev&_maf_menu_ids=none" );
		m1.put( "UCSecurityRecordUrl", "http://uc-security-login-h5-web.tenant.example/?type=log&_maf_menu_ids=none" );
		m1.put( "UCVORGBaseUrl", "https://vorg.tenant.example/v0.1/" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the ele-my-study record with two empty-string hosts. emylearn_host precedes
	 * emylearnservice_host since '_' sorts before 's'.
	 */
	private void fillEleMyStudy(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "ele-my-study" );
		m1.put( "namespace", "com.nd.sdp.component" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "emylearn_host", "" );
		m1.put( "emylearnservice_host", "" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the pblrankinglist record under com.nd.pbl with the single rank_service_host
	 * property.
	 */
	private void fillPblRankingList(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "pblrankinglist" );
		m1.put( "namespace", "com.nd.pbl" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(1);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "rank_service_host", "http://pbl4rank.tenant.example" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the weibo record under com.nd.social with three properties. interaction_url and
	 * mypage_url match the literals in other social records; microblog_url appears only here.
	 */
	private void fillWeibo(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "weibo" );
		m1.put( "namespace", "com.nd.social" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(3);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "interaction_url", "http://interaction.tenant.example/v0.1/" );
		m1.put( "microblog_url", "http://microblog.tenant.example/v0.1/" );
		m1.put( "mypage_url", "http://mypage.tenant.example/v0.1/" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the im record with 26 properties. Several values are the literal string "unknow", and
	 * others are service names rather than URLs. The im-coresdk record lacks four of these keys:
	 * ALARM_CONFIG_API_BASE_URL_API, CS_SERVER_NAME, IM_GROUP_FILE_SERVICE and MEETING_URL.
	 */
	private void fillIm(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "im" );
		m1.put( "namespace", "com.nd.social" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		// Capacity 26 equals the number of entries written below.
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(26);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "AGENT_AVATAR_SERVICE", "im_agent" );
		m1.put( "AGENT_URL", "https://im-agent.tenant.example/v0.2/api" );
		m1.put( "ALARM_CONFIG_API_BASE_URL_API", "unknow" );
		m1.put( "APP_MENU_URL", "http://im-tools.tenant.example/v0.1" );
		m1.put( "CHAT_BACKGROUND_URL", "unknow" );
		m1.put( "CHAT_ROOM_CS_SERVER_NAME", "unknow" );
		m1.put( "CHAT_ROOM_URL", "unknow" );
		m1.put( "CS_SERVER_NAME", "unknow" );
		m1.put( "ENTITY_GROUP_URL", "https://imcore.tenant.example/v0.2/api" );
		m1.put( "FRIEND_URL", "http://im-friend.tenant.example/v0.1" );
		m1.put( "GROUP_AVATAR_SERVICE", "im_group" );
		m1.put( "GROUP_URL", "http://im-group.tenant.example/v0.2" );
		m1.put( "HISTORY_MSG_URL", "https://im-message-search.tenant.example/v2.0/" );
		m1.put( "IM_CHAT_SERVICE", "imcore" );
		m1.put( "IM_CONFIG_URL", "http://im-config.eparty.web.sdp.vendor.example" );
		m1.put( "IM_CONV_FILE_URL", "http://im-conv-file.tenant.example/v0.2" );
		m1.put( "IM_GROUP_FILE_SERVICE", "im_group" );
		m1.put( "IM_GROUP_FILE_URL", "http://im-group-file.tenant.example/v0.3" );
		m1.put( "IM_GROUP_LEVEL_H5_URL", "http://im-group-grade.tenant.example" );
		m1.put( "IM_GROUP_ROLE_SYSTEM_H5_URL", "http://im-h5-pages.tenant.example" );
		m1.put( "IM_LBS_HOST", "lbsim.tenant.example" );
		// The port is stored as the string "8080", not an Integer. Every value in these maps is a
		// String, so a consumer needing a number must parse it.
		m1.put( "IM_LBS_HOST_PORT", "8080" );
		m1.put( "IM_RECOMMEND_GROUP_URL", "unknow" );
		m1.put( "MEETING_URL", "http://im-conference.tenant.example" );
		m1.put( "PSP_URL", "https://official-account.tenant.example/v1.8" );
		m1.put( "QRCODE_LOGIN_URL", "http://im-transfer.tenant.example/v2.0" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the e-exam record under com.nd.hy with three empty-string hosts.
	 * eexam_WrongBookApiHost sorts first because 'W' precedes 'h'.
	 */
	private void fillEExam(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "e-exam" );
		m1.put( "namespace", "com.nd.hy" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(3);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "eexam_WrongBookApiHost", "" );
		m1.put( "eexam_host", "" );
		m1.put( "eexam_host_resource", "" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the im-coresdk record with 22 properties. Its keys are a subset of fillIm's keys.
	 * IM_GROUP_LEVEL_H5_URL and IM_GROUP_ROLE_SYSTEM_H5_URL use a different scheme from the same
	 * keys in the im record.
	 */
	private void fillImCoresdk(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "im-coresdk" );
		m1.put( "namespace", "com.nd.sdp.component.im" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		// Capacity 22 equals the number of entries written below: the 26 from fillIm minus the
		// four omitted keys.
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(22);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "AGENT_AVATAR_SERVICE", "im_agent" );
		m1.put( "AGENT_URL", "https://im-agent.tenant.example/v0.2/api" );
		m1.put( "APP_MENU_URL", "http://im-tools.tenant.example/v0.1" );
		m1.put( "CHAT_BACKGROUND_URL", "unknow" );
		m1.put( "CHAT_ROOM_CS_SERVER_NAME", "unknow" );
		m1.put( "CHAT_ROOM_URL", "unknow" );
		m1.put( "ENTITY_GROUP_URL", "https://imcore.tenant.example/v0.2/api" );
		m1.put( "FRIEND_URL", "http://im-friend.tenant.example/v0.1" );
		m1.put( "GROUP_AVATAR_SERVICE", "im_group" );
		m1.put( "GROUP_URL", "http://im-group.tenant.example/v0.2" );
		m1.put( "HISTORY_MSG_URL", "https://im-message-search.tenant.example/v2.0/" );
		m1.put( "IM_CHAT_SERVICE", "imcore" );
		m1.put( "IM_CONFIG_URL", "http://im-config.eparty.web.sdp.vendor.example" );
		m1.put( "IM_CONV_FILE_URL", "http://im-conv-file.tenant.example/v0.2" );
		m1.put( "IM_GROUP_FILE_URL", "http://im-group-file.tenant.example/v0.3" );
		m1.put( "IM_GROUP_LEVEL_H5_URL", "https://im-group-grade.tenant.example" );
		m1.put( "IM_GROUP_ROLE_SYSTEM_H5_URL", "https://im-h5-pages.tenant.example" );
		m1.put( "IM_LBS_HOST", "lbsim.tenant.example" );
		m1.put( "IM_LBS_HOST_PORT", "8080" );
		m1.put( "IM_RECOMMEND_GROUP_URL", "unknow" );
		m1.put( "PSP_URL", "https://official-account.tenant.example/v1.8" );
		m1.put( "QRCODE_LOGIN_URL", "http://im-transfer.tenant.example/v2.0" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the aggregationsearchcomponent record with the single PORTAL_URL property.
	 */
	private void fillAggregationSearchComponent(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "aggregationsearchcomponent" );
		m1.put( "namespace", "com.nd.sdp.component" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(1);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "PORTAL_URL", "http://search-config.eparty.vendor.example/v1.0" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the cloudalbum record with CLOUDALBUM_ENVKEY as an endpoint and RENRENTONG_ENVKEY as
	 * the empty string.
	 */
	private void fillCloudAlbum(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "cloudalbum" );
		m1.put( "namespace", "com.nd.social" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "CLOUDALBUM_ENVKEY", "http://im-album.tenant.example/v0.1" );
		m1.put( "RENRENTONG_ENVKEY", "" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the exam-center record under com.nd.elearning with the single eassessment_host
	 * property, set to the empty string.
	 */
	private void fillExamCenter(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "exam-center" );
		m1.put( "namespace", "com.nd.elearning" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(1);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "eassessment_host", "" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the pblcomponent record with 13 properties. Most are host endpoints, while envInt and
	 * the four me_ flags are settings stored as strings.
	 */
	private void fillPblComponent(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "pblcomponent" );
		m1.put( "namespace", "com.nd.pbl" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		// Capacity 13 equals the number of entries written below.
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(13);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "dailyPage", "http://sign-daily-completion.tenant.example/?_maf_menu_ids=none#/daily" );
		// envInt is the string "16" and the me_ flags are the string "true". Nothing here converts
		// them, so readers must parse them to int or boolean themselves.
		m1.put( "envInt", "16" );
		m1.put( "guardHost", "http://pbl4guard.tenant.example" );
		m1.put( "h5Host", "http://pbl-h5-page.tenant.example" );
		m1.put( "levelHost", "http://level4culture.tenant.example" );
		m1.put( "me_function", "true" );
		m1.put( "me_head", "true" );
		m1.put( "me_mascot", "true" );
		m1.put( "me_zone", "true" );
		m1.put( "signHost", "http://im-sign.tenant.example" );
		m1.put( "signOutHost", "http://sign-out.tenant.example" );
		m1.put( "taskHost", "https://pbl4task.tenant.example" );
		m1.put( "userHost", "http://pbl4user.tenant.example" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 

	/**
	 * Writes the elearning record under com.nd.hy with 26 properties, matching the map capacity.
	 * Its key set overlaps fillElearningConfigs, but several values differ, and echannel_host
	 * appears only here.
	 */
	private void fillElearning(Map<String, Object> m1) {
		Stack<Object> sd = new Stack<Object>();
		sd.push(m1);
		m1 = (java.util.Map<String, Object>)sd.peek();
		java.util.Map<String, Object> m2 = new java.util.LinkedHashMap<String, Object>(2);
		sd.push(m2);
		m1.put( "component" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "name", "elearning" );
		m1.put( "namespace", "com.nd.hy" );
		sd.pop();
		m1 = (java.util.Map<String, Object>)sd.peek();
		// The 26 keys follow in ASCII order. eexam_host, eexam_host_log and eexam_host_resource
		// stay together because each extends the previous prefix.
		java.util.Map<String, Object> m3 = new java.util.LinkedHashMap<String, Object>(26);
		sd.push(m3);
		m1.put( "properties" , sd.peek());
		m1 = (java.util.Map<String, Object>)sd.peek();
		m1.put( "eappkey_host", "http://gateapi.e.tenant.example/gateapi" );
		m1.put( "eassessment_host", "" );
		m1.put( "echannel_host", "" );
		m1.put( "ecoupon_host", "" );
		m1.put( "ecourse_host", "" );
		m1.put( "edocument_host", "" );
		m1.put( "eevaluation_host", "" );
		m1.put( "eexam_host", "" );
		m1.put( "eexam_host_log", "http://gateapi.e.tenant.example/gateapi" );
		// eexam_host_resource has a non-empty value here, unlike the same key in the e-exam and
		// elearning-configs records.
		m1.put( "eexam_host_resource", "http://resource-gateway.beta.web.sdp.vendor.example" );
		m1.put( "eforcelearn2_host", "" );
		m1.put( "eforcelearn_host", "" );
		m1.put( "einteract_host", "" );
		m1.put( "elearning2_base", "http://cloud.e.tenant.example" );
		m1.put( "elearning2_gateway", "http://gateapi.e.tenant.example/gateapi" );
		m1.put( "elearning2_log", "http://elearning-log.edu.web.sdp.vendor.example" );
		m1.put( "elearning2_net", "http://api.e.tenant.example" );
		m1.put( "emylearn_host", "" );
		m1.put( "eopencourses_host", "" );
		m1.put( "eqa_host", "" );
		m1.put( "eqa_host_mystudy", "" );
		m1.put( "erecommend_host", "" );
		m1.put( "etag_host", "" );
		m1.put( "evideo_91open", "http://cloud.e.tenant.example" );
		m1.put( "evideo_host", "" );
		m1.put( "train2_host", "" );
		sd.pop();
		Map<String, Object> top = (java.util.Map<String, Object>)sd.peek();		
	} 



}
