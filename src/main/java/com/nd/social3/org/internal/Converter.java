/*
 * Static helpers that turn account-client User, Organization and OrgNode objects into this
 * module's internal user and node beans. user2UserInfo copies the user's org ext info and removes
 * each known key from the copy as it reads it, so whatever is left becomes the bean's ext info.
 * The organization and node conversions take a sequence number from "seq", then "order", falling
 * back to 1000. The private helpers return null or a default when given null maps or values that
 * cannot be parsed.
 */
package com.nd.social3.org.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.bean.NodeItemInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Converter {
    private Converter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null, empty and whitespace-only strings all count as empty; for example, "  " is empty.
     */
    static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim());
    }

    static boolean isNotEmpty(String str) {
        return str != null && !"".equals(str.trim());
    }

    static UserInfoInternal user2UserInfo(User user) throws DaoException {
        if (user == null) {
            return null;
        }
        Map<String, Object> orgExtInfo = user.getOrgExInfo();
        if (orgExtInfo == null) {
            orgExtInfo = new HashMap<>();
        }

        // Copying leaves the User's own map untouched while keys are removed below.
        Map<String, Object> extInfo = new HashMap<>(orgExtInfo);

        // These are direct casts, so a non-String value under these keys throws
        // ClassCastException.
        String realName = (String) safeRemove(extInfo, "real_name");// sdk返回的key为“real_name”
        String realNameShort = (String) safeRemove(extInfo, "real_name_short");
        String realNameFull = (String) safeRemove(extInfo, "real_name_full");

        String orgName = convertToString(safeRemove(extInfo, "org_name"));  // 用户所属的组织的名称，目前只作为获取orgUserName时的一个过渡数据
        // 需要用户名和组织名称拼合而成
        String orgUserCode = convertToString(safeRemove(extInfo, "org_user_code"));
        if (isNotEmpty(orgUserCode) && isNotEmpty(orgName)) {
            // For example, code "1001" and org name "abc" give "1001@abc". If either is blank, the
            // code is kept as it is, possibly null.
            orgUserCode = orgUserCode + "@" + orgName;
        }

        // The country code is read from the additional properties and not removed from any map.
        String countryCode = (String) safeGet(user.getAdditionalProperties(), "country_code");

        int gender = 0;
        Object object = safeRemove(extInfo, "gender");
        if (object != null) {
            // Gender stays 0 when the value is missing or cannot be parsed.
            gender = saveParseInteger(object, gender);
        }

        // A missing or unparsable value gives 0, which then falls back to the organization id when
        // an organization exists.
        long nodeId = safeParseLong(safeRemove(extInfo, "node_id"));
        if (user.getOrganization() != null && nodeId == 0) {
            nodeId = user.getOrganization().getOrgId();
        }

        String nodeName = (String) safeRemove(extInfo, "node_name");

        final int defaultOrder = 100000;
        // The single node item uses nodeId as both node id and object id, with the fixed order
        // 100000.
        NodeItemInternal nodeItemO = new NodeItemInternal(
                nodeId, nodeName, nodeId, defaultOrder);

        List<NodeItem> nodes = new ArrayList<>();
        nodes.add(nodeItemO);

        // 签名
        if (user.getRealmExInfo() != null && user.getRealmExInfo().containsKey("uc.sdp.nd.signature")) {
            // The signature from realm ext info is added to the returned ext info, replacing any
            // value already under that key.
            extInfo.put("uc.sdp.nd.signature", user.getRealmExInfo().get("uc.sdp.nd.signature"));
        }

        return new UserInfoInternal(
                user.getUid(), realName, realNameShort, realNameFull,
                user.getNickName(), user.getNickNameShort(), user.getNickNameFull(), orgUserCode, countryCode, null,
                null, null, null, null, null,
                gender, nodes, extInfo);
    }

    static NodeInfoInternal organization2NodeInfo(Organization org) {

        String orgFullName = (String) safeGet(org.getOrgExinfo(), "org_full_name");
        // 附加属性
        Map<String, Object> extInfos = new HashMap<>();
        if (org.getOrgExinfo() != null) {
            extInfos.putAll(org.getOrgExinfo());
        }
        // 序号
        int seq = 1000;
        if (org.getOrgExinfo() != null) {
            Map<String, Object> orgExInfo = org.getOrgExinfo();
            Object tmp = orgExInfo.get("seq");
            // Only Integer values count; a Long or String under "seq" is ignored, "order" is tried
            // next, and otherwise 1000 stays.
            if (tmp instanceof Integer) {
                seq = (Integer) tmp;
            } else {
                Object numberOrder = orgExInfo.get("order");
                if (numberOrder instanceof Integer) {
                    seq = (Integer) numberOrder;
                }
            }
        }

        // The org id serves as both node id and object id, the parent id is 0, and the type is
        // ORG.
        return new NodeInfoInternal(
                org.getOrgId(), 0, 0, org.getOrgId(), orgFullName,
                org.getOrgName(), null, null, extInfos, seq, NodeInfo.TYPE_ORG, NodeInfo.IS_ORG);
    }

    static NodeInfoInternal orgNode2NodeInfo(OrgNode orgNode) {
        // 简体
        String shortName = (String) safeGet(orgNode.getAdditionalProperties(), "node_name_short");
        String fullName = (String) safeGet(orgNode.getAdditionalProperties(), "node_name_full");
        // 序号
        int seq = 1000;
        if (orgNode.getNodeExInfo() != null) {
            Object tmp = orgNode.getNodeExInfo().get("seq");
            if (tmp instanceof Integer) {
                seq = (Integer) tmp;
            } else {
                Object numberOrder = orgNode.getNodeExInfo().get("order");
                if (numberOrder instanceof Integer) {
                    seq = (Integer) numberOrder;
                }
            }
        }
        // 附加属性
        Map<String, Object> extInfos = new HashMap<>();
        extInfos.putAll(orgNode.getOrgExinfo());

        // A non-positive parent id falls back to the org id, so for example parent 0 and org 5
        // give parent 5.
        long parentId = orgNode.getParentId() > 0 ? orgNode.getParentId() : orgNode.getOrgId();
        return new NodeInfoInternal(
                orgNode.getNodeId(), 0, parentId, orgNode.getNodeId(), orgNode.getNodeName(),
                null, shortName, fullName, extInfos, seq, "", NodeInfo.IS_OTHER);
    }

    static List<UserInfoInternal> users2UserInfos(List<User> users) throws DaoException {
        List<UserInfoInternal> userInfos = new ArrayList<>();
        for (User user : users) {
            // A null user gives a null entry, so output positions match input positions.
            userInfos.add(user2UserInfo(user));
        }

        return userInfos;
    }

    static List<NodeInfoInternal> orgNodes2NodeInfos(List<OrgNode> orgNodes) {
        List<NodeInfoInternal> nodeInfos = new ArrayList<>();
        for (OrgNode orgNode : orgNodes) {
            nodeInfos.add(orgNode2NodeInfo(orgNode));
        }

        return nodeInfos;
    }

    private static Object safeGet(Map<String, Object> extra, String key) {
        if (extra == null) {
            return null;
        } else {
            return extra.get(key);
        }
    }

    private static String convertToString(Object object) {
        return object == null ? null : object.toString();
    }

    private static Object safeRemove(Map<String, Object> extra, String key) {
        if (extra == null) {
            return null;
        } else {
            return extra.remove(key);
        }
    }

    private static long safeParseLong(Object num) {
        long value = 0;
        if (num != null) {
            try {
                // Any object goes through String.valueOf; for example, a Double 12.0 becomes
                // "12.0", which Long.parseLong rejects, leaving 0.
                String valueStr = String.valueOf(num);
                value = Long.parseLong(valueStr);
            } catch (NumberFormatException e) {
            }
        }

        return value;
    }

    /**
     * Returns defaultValue unchanged for null or unparsable input.
     */
    private static int saveParseInteger(Object o, int defaultValue) {
        if (o != null) {
            try {
                defaultValue = Integer.parseInt(String.valueOf(o));
            } catch (NumberFormatException e) {
            }
        }

        return defaultValue;
    }
}
