/*
 * Builds and confirms a multi-message forward from a chat. buildForwardList turns the user's
 * checked messages into an ordered list of ForwardMessage items covering the whole span from the
 * first to the last forwardable checked message, and reports which tip type applies and how many
 * real messages were kept. In that list, skipped messages become placeholder entries, and each run
 * of like placeholders is merged into one entry that carries the run length. The search-result
 * click handlers read that list back from a Bundle and show a confirm dialog with a thumbnail and
 * a text summary built off the main thread. From the dialog the user can forward the messages or
 * open a preview.
 */
package com.nd.module_im.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.MultiForwardMsgActivity;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.messageDisplay.IContentSupplier;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISmileyMessage;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class MultiForwardMessageUtils {

	/**
	 * Bundle key under which the serialized ArrayList of ForwardMessage is stored; forwardConfirm
	 * and ForwardGroupConfirmDlg read it back.
	 */
	public static final String PARAM_BUNDLE_FORWARD_DATA = "multi_msg_data";
	public static final String PARAM_BUNDLE_TITLE = "msg_title";
	public static final String PARAM_BUNDLE_FORWARD_MSGS = "multi_msg";
	/**
	 * Custom type of a placeholder for a forwardable message the user did not check;
	 * distinctUnForward later appends "|" and the run length.
	 */
	public static final String UN_CHOSE_FORWARD = "UN_CHOSE_FORWARD";
	/**
	 * Custom type of a placeholder for a message that canNotForwardMessage rejects, whether or not
	 * it was checked.
	 */
	public static final String UN_FORWARD = "UN_FORWARD";
	/**
	 * Tip types returned as the first value of the inner pair from buildForwardList and mapped to
	 * strings by getTipContent; 0 means no tip.
	 */
	public static final int TYPE_UN_FORWARD = 1;
	public static final int TYPE_UN_CHOOSE = 2;
	public static final int TYPE_BOTH = 3;

	private MultiForwardMessageUtils() {
	}

	/**
	 * Returns null when either list is empty, when checkList is null, or when no forwardable
	 * checked message is left. Otherwise it returns the list plus a pair (tip type, number of real
	 * messages kept). A single surviving message is returned alone with the pair (0, 0).
	 */
	public static Pair<ArrayList<ForwardMessage>, Pair<Integer, Integer>>
	buildForwardList(List<ISDPMessage> messageList,
					 List<ISDPMessage> checkList) {
		List<ForwardMessage> mForwardMsgList = new ArrayList<>();
		boolean hasUnForwardMsg = false;
		boolean hasUnChoseMsg = false;
		if (messageList.isEmpty() || checkList == null || checkList.isEmpty())
			return null;

		// Copies checkList so the caller's list is untouched, and drops checked messages that are
		// no longer in messageList.
		List<ISDPMessage> chosenMessageList = new ArrayList<>();
		chosenMessageList.addAll(checkList);
		for (Iterator<ISDPMessage> iterator = chosenMessageList.iterator(); iterator.hasNext(); ) {
			if (!messageList.contains(iterator.next()))
				iterator.remove();
		}
		Collections.sort(chosenMessageList);

		List<ISDPMessage> removeList = new ArrayList<>();
		// Trims unforwardable messages from the front of the sorted selection, so the span starts
		// at a forwardable one. If every checked message is unforwardable, both loops add all of
		// them and the selection ends up empty.
		for (int i = 0; i < chosenMessageList.size(); i++) {
			ISDPMessage message = chosenMessageList.get(i);
			if (!canNotForwardMessage(message))
				break;
			
			hasUnForwardMsg = true;
			removeList.add(message);
		}
		
		// The same trim from the back, so the span also ends at a forwardable message.
		for(int i = chosenMessageList.size() - 1; i >= 0; i--) {
			ISDPMessage message = chosenMessageList.get(i);
			if (!canNotForwardMessage(message))
				break;
			
			hasUnForwardMsg = true;
			removeList.add(message);
		}
		chosenMessageList.removeAll(removeList);

		if (chosenMessageList.isEmpty()) {
			return null;
		} else if (chosenMessageList.size() == 1) {
			ArrayList<ForwardMessage> list = new ArrayList<>();
			ForwardMessage forwardMessage = new ForwardMessage();
			forwardMessage.setMessage(chosenMessageList.get(0));
			list.add(forwardMessage);
			return new Pair<>(list, new Pair<>(0, 0));
		}

		ISDPMessage firstMessage = chosenMessageList.get(0);
		ISDPMessage lastMessage = chosenMessageList.get(chosenMessageList.size() - 1);
		String convId = firstMessage.getConversationId();

		// Walks messageList from the first to the last kept message, so unchecked messages lying
		// between them are included as placeholders.
		int firstIndex = messageList.indexOf(firstMessage);
		int lastIndex = messageList.indexOf(lastMessage);
		int count = 0;
		for (int i = firstIndex; i <= lastIndex; i++) {
			ISDPMessage message = messageList.get(i);
			// 撤回的消息 不展示
			if (message.getRecallFlag() == RecallFlag.RECALL_RECEIVED.getValue() ||
					message.getRecallFlag() == RecallFlag.RECALL_SUCCESS.getValue()) {
				continue;
			}

			ForwardMessage forwardMessage = new ForwardMessage();
			// A checked message that passed trimming can still be unforwardable if it lies inside
			// the span; it becomes an UN_FORWARD placeholder and counts toward the tip, but not
			// toward count.
			if (chosenMessageList.contains(message)) {
				if (canNotForwardMessage(message)) {
					forwardMessage.setSender(IMSDKGlobalVariable.getCurrentUri());
					forwardMessage.setMsgId(0);
					forwardMessage.setTime(0);
					forwardMessage.setCustomType(UN_FORWARD);
					hasUnForwardMsg = true;
				} else {
					forwardMessage.setMessage(message);
					count++;
				}
				mForwardMsgList.add(forwardMessage);
			} else {
				// Placeholders carry the current user as sender and zero id and time instead of a
				// real message.
				forwardMessage.setSender(IMSDKGlobalVariable.getCurrentUri());
				forwardMessage.setMsgId(0);
				forwardMessage.setTime(0);
				// Unchecked messages give UN_CHOSE_FORWARD only if they could have been forwarded.
				// Unforwardable unchecked ones become UN_FORWARD but do not set hasUnForwardMsg.
				if (!canNotForwardMessage(message)) {
					forwardMessage.setCustomType(UN_CHOSE_FORWARD);
					hasUnChoseMsg = true;
				} else {
					forwardMessage.setCustomType(UN_FORWARD);
				}
				mForwardMsgList.add(forwardMessage);
			}
		}
		int type = 0;
		if (hasUnChoseMsg && hasUnForwardMsg) {
			type = TYPE_BOTH;
		} else if (hasUnForwardMsg) {
			type = TYPE_UN_FORWARD;
		} else if (hasUnChoseMsg) {
			type = TYPE_UN_CHOOSE;
		}

		ArrayList<ForwardMessage> list = distinctUnForward(convId,mForwardMsgList);
		return new Pair<>(list, new Pair<>(type, count));
	}

	public static boolean canNotForwardMessage(ISDPMessage message) {
		if (message == null ||
				message.getStatus() == MessageStatus.SEND_FAIL ||
				message.getStatus() == MessageStatus.SEND_SENDING ||
				message instanceof IControlMessage ||
				message instanceof IBoxMessage ||
				message.isBurn() ||
				message instanceof IAssociateMessage ||
				message instanceof ISmileyMessage ||
				message instanceof IArticleMessage ||
				(message instanceof IPictureMessage &&
						((IPictureMessage) message).getOriPicture().getUrl() != null &&
						((IPictureMessage) message).getOriPicture().getUrl().startsWith("smiley://"))) {
			return true;
		}
		return false;
	}

	@StringRes
	public static int getTipContent(int type) {
		if (type == TYPE_UN_FORWARD) {
			return R.string.im_chat_multi_forward_un_forward_tip;
		} else if (type == TYPE_BOTH) {
			return R.string.im_chat_multi_forward_both_tip;
		} else {
			return R.string.im_chat_multi_forward_un_choose_tip;
		}
	}

	/**
	 * Group conversations are told apart by their entity group type.
	 */
	public static String getMultiForwardTitle(Context context, String recvName, int msgCount, IConversation mConv) {
		// A null conversation is treated as one-to-one.
		boolean isGroup = mConv != null && EntityGroupType.getType(mConv.getEntityGroupTypeValue()) == EntityGroupType.GROUP;
		return getMultiForwardTitle(context, recvName, msgCount, isGroup);
	}

	@NonNull
	private static String getMultiForwardTitle(Context context, String recvName, int msgCount, boolean isGroup) {
		StringBuilder stringBuilder = new StringBuilder();
		if (isGroup) {
			stringBuilder.append(recvName);
		} else {
			String name;
			try {
				UCManager uCManager = UCManager.getInstance();
				name = uCManager.getCurrentUser().getUser().getNickName();
			} catch (Exception e) {
				e.printStackTrace();
				name = IMGlobalVariable.getCurrentUri();
			}

			stringBuilder.append(name)
					.append(context.getString(R.string.im_chat_multi_forward_and))
					.append(recvName);
		}

		stringBuilder.append(context.getString(R.string.im_chat_multi_forward_title_suffix, msgCount));
		return stringBuilder.toString();
	}

	/**
	 * Collapses each run of like placeholders into its first entry and stamps convId on every
	 * entry kept. For example, [msg, UF, UF, UF, msg] becomes [msg, UF|3, msg]: at i=1
	 * getDistinctCount returns (3, 3), and the loop's i++ resumes at 4. UN_CHOSE_FORWARD and
	 * UN_FORWARD runs are counted separately, since types are compared as exact strings.
	 */
	private static ArrayList<ForwardMessage> distinctUnForward(String convId, List<ForwardMessage> forwardMsgList) {
		ArrayList<ForwardMessage> list = new ArrayList<>();
		for (int i=0; i< forwardMsgList.size(); i++) {
			ForwardMessage message = forwardMsgList.get(i);
			Pair<Integer, Integer> pair;
			if (UN_CHOSE_FORWARD.equals(message.getCustomType())) {
				pair = getDistinctCount(UN_CHOSE_FORWARD, forwardMsgList, i);
				message.setCustomType(UN_CHOSE_FORWARD + "|" + String.valueOf(pair.first));
				i = pair.second;
			} else if (UN_FORWARD.equals(message.getCustomType())) {
				pair = getDistinctCount(UN_FORWARD, forwardMsgList, i);
				message.setCustomType(UN_FORWARD + "|" + String.valueOf(pair.first));
				i = pair.second;
			}
			message.setConversationId(convId);
			list.add(message);
		}
		return list;
	}

	/**
	 * Counts consecutive entries from index whose custom type equals CustomType. When a different
	 * entry follows, the returned index is the last position of the run (j - 1).
	 */
	private static Pair<Integer, Integer> getDistinctCount(String CustomType,
														   List<ForwardMessage> forwardMsgList, int index) {
		int count = 0;
		for (int j = index; j < forwardMsgList.size(); j++) {
			ForwardMessage forwardMessage = forwardMsgList.get(j);
			if (CustomType.equals(forwardMessage.getCustomType())) {
				count++;
			} else {
				index = j - 1;
				break;
			}
		}
		return new Pair<>(count, index);
	}

	/**
	 * Null-safe; placeholder entries carry no message, and instanceof is false for null.
	 */
	public static boolean hasFileMessage(ArrayList<ForwardMessage> forwardMessages) {
		boolean hasFile = false;
		if (forwardMessages != null) {
			for (ForwardMessage item : forwardMessages) {
				if (item.getMessage() instanceof IFileMessage) {
					hasFile = true;
					break;
				}
			}
		}
		return hasFile;
	}

	/**
	 * Returns without a dialog when the bundle holds no forward list.
	 */
	private static void forwardConfirm(final View v, final Bundle bundle, final String contactId, final EntityGroupType type, final String convId, final String nickname) {
		final String title = bundle.getString(MultiForwardMessageUtils.PARAM_BUNDLE_TITLE, "");
		final ArrayList<ForwardMessage> forwardMessages = (ArrayList<ForwardMessage>) bundle.getSerializable(MultiForwardMessageUtils.PARAM_BUNDLE_FORWARD_DATA);
		if (forwardMessages == null) {
			return;
		}

		final View view = LayoutInflater.from(v.getContext()).inflate(com.nd.module_im.R.layout.im_chat_dlg_multi_forward_confirm, null, false);
		ImageView ivThumb = (ImageView) view.findViewById(com.nd.module_im.R.id.ivImage);
		final TextView tvSummary = (TextView) view.findViewById(com.nd.module_im.R.id.tvSummmary);
		final float textSize = tvSummary.getTextSize();
		Context context = v.getContext();
		// The summary is built on the io scheduler and set on the main thread. The subscription is
		// released on dismiss so the text view stops receiving updates once the dialog is gone.
		Observable<CharSequence> summaryObservable = getSummaryObservable(context, (int) textSize, forwardMessages);
		final Subscription subscription = summaryObservable.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io()).subscribe(new Action1<CharSequence>() {
					@Override
					public void call(CharSequence summary) {
						tvSummary.setText(summary);
					}
				});


		// Only the first picture or video message decides the thumbnail; a video without a thumb
		// stops the search and leaves the image view unchanged.
		for (ForwardMessage item : forwardMessages) {
			ISDPMessage message = item.getMessage();
			if (message instanceof PictureMessageImpl) {
				PictureMessageImpl mMessage = (PictureMessageImpl) message;
				PictureFileImpl file = mMessage.getOriPicture();
				String thumb = getThumb(file);
				ChatImageLoader.getInstance().displayImage(
						thumb, thumb, ivThumb, IMGlobalVariable.chatDisplayOptions);
				ivThumb.setVisibility(View.VISIBLE);
				break;
			} else if (message instanceof VideoMessageImpl) {
				VideoMessageImpl videoMessage = (VideoMessageImpl) message;
				PictureFileImpl file = videoMessage.getThumb();
				if (file != null) {
					String thumb = getThumb(file);
					ChatImageLoader.getInstance().displayImage(
							thumb, thumb, ivThumb, IMGlobalVariable.chatDisplayOptions);
					ivThumb.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

		// Positive forwards through SelectContactManager, neutral opens the preview activity with
		// the same data, and negative only closes the dialog.
		new MaterialDialog.Builder(v.getContext())
				.customView(view, false)
				.title(title)
				.neutralText(R.string.im_chat_multi_preview)
				.negativeText(R.string.im_chat_cancel).negativeColorRes(R.color.gray)
				.positiveText(R.string.im_chat_ok).positiveColorRes(R.color.im_chat_light_green)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						SelectContactManager.forwardMsg(bundle, type, contactId, convId, nickname, v.getContext());
					}
				}).onNeutral(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						Activity activity = StyleUtils.contextThemeWrapperToActivity(v.getContext());
						MultiForwardMsgActivity.start(activity, bundle, title, forwardMessages, type, contactId, convId, nickname);
					}
				}).dismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						subscription.unsubscribe();
					}
				}).show();
	}

	private static String getThumb(PictureFileImpl file) {
		String thumb;
		if (!TextUtils.isEmpty(file.getUrl())) {
			thumb = IMStringUtils.getFullImageUrl(file.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
		} else {
			thumb = "file://" + file.getPath();
		}
		return thumb;
	}

	@NonNull
	public static Observable<CharSequence> getSummaryObservable(Context context, int textSize, ArrayList<ForwardMessage> forwardMessages) {
		List<Observable<CharSequence>> observables = new ArrayList<>();
		int maxRows = 3;
		for (int j = 0, index = 0; index < maxRows && j <= forwardMessages.size() - 1; j++) {
			ForwardMessage forwardMessage = forwardMessages.get(j);
			ISDPMessage message = forwardMessage.getMessage();
			if (message != null) {
				IContentSupplier contentSupplier = ContentSupplierFactory.INSTANCE.getContentSupplier(message);
				assert contentSupplier != null;
				observables.add(contentSupplier.getContentSummaryForMultiForward(context, message, textSize));
				index++;
			}
		}
		// combineLatest emits again whenever any summary source emits, so the joined text is
		// rebuilt as summaries arrive.
		return Observable.combineLatest(observables, new FuncN<CharSequence>() {
			@Override
			public CharSequence call(Object... args) {
				int length = args.length;
				final SpannableStringBuilder builder = new SpannableStringBuilder();
				CharSequence result = builder;
				// Summaries are joined with CRLF and no separator follows the last one. A result
				// longer than 400 characters is cut to its first 400.
				for (int i = 0; i < length; i++) {
					CharSequence item = (CharSequence) args[i];
					builder.append(item);
					if (i != length - 1) {
						builder.append("\r\n");
					}
				}
				int maxLength = 400;
				if (builder.length() > maxLength) {
					result = builder.subSequence(0, maxLength);
				}
				return result;
			}
		});
	}

	public static class ForwardPersonConfirmDlg implements OnSearchResultClick<PersonResult> {
		public ForwardPersonConfirmDlg() {
		}

		@Override
		public void onClick(final View v, PersonResult personResult, final Bundle bundle) {
			// A person is addressed by uid as a one-to-one contact.
			forwardConfirm(v, bundle, personResult.getUid(), EntityGroupType.P2P, personResult.getConvId(), personResult.getNickname());
		}
	}

	public static class ForwardGroupConfirmDlg implements OnSearchResultClick<GroupResult> {
		public ForwardGroupConfirmDlg() {
		}

		@Override
		public void onClick(final View v, GroupResult groupResult, final Bundle bundle) {
			// Blocks the forward with a toast when the target is a department group, the user
			// holds the normal member role, and the list has a file message.
			ArrayList<ForwardMessage> forwardMessages = (ArrayList<ForwardMessage>) bundle.getSerializable(MultiForwardMessageUtils.PARAM_BUNDLE_FORWARD_DATA);
			boolean hasFileMsg = MultiForwardMessageUtils.hasFileMessage(forwardMessages);
			long mGroupId;
			try {
				mGroupId = Long.parseLong(groupResult.getGid());
				Group mGroup = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId);
				if (mGroup != null && GroupTag.getTag(mGroup.getTag()) == GroupTag.DEPARTMENT
						&& mGroup.getRole() == GroupMemberRole.GroupMemberRoleNormal
						&& hasFileMsg) {
					ToastUtils.display(v.getContext(), R.string.im_chat_not_up_file);
					return;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			forwardConfirm(v, bundle, groupResult.getGid(), EntityGroupType.GROUP, groupResult.getConvId(), groupResult.getName());
		}
	}
}
