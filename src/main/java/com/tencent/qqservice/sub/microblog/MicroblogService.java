/*
 * Sends each app request to one shared command object chosen by the request's serviceCmd.
 * onCreateService builds every command once and registers it under its own name. handleRequest
 * looks the name up, fills in the defaults that init stored, and calls execute with a
 * RequestListener that later carries the server's reply back. Requests handled before init go out
 * without the borrowed QUA and licence. The static instance and area code are shared across the
 * process. Synchronous requests take a separate path through onSyncRespMsg, which reads the same
 * map.
 */
package com.tencent.qqservice.sub.microblog;

import com.tencent.qphone.base.BaseSubService;
import com.tencent.qphone.base.SendHandler;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqservice.sub.microblog.request.ChannelListRequest;
import com.tencent.qqservice.sub.microblog.request.CheckForUpdateRequest;
import com.tencent.qqservice.sub.microblog.request.CommentRequest;
import com.tencent.qqservice.sub.microblog.request.DeleteMsgRequest;
import com.tencent.qqservice.sub.microblog.request.DeletePrivateMsgRequest;
import com.tencent.qqservice.sub.microblog.request.DeleteUserMsgCacheRequest;
import com.tencent.qqservice.sub.microblog.request.FollowUserRequest;
import com.tencent.qqservice.sub.microblog.request.GetAccountRequest;
import com.tencent.qqservice.sub.microblog.request.GetChannelMsgListRequest;
import com.tencent.qqservice.sub.microblog.request.GetFamousUserRequest;
import com.tencent.qqservice.sub.microblog.request.GetGroupListRequest;
import com.tencent.qqservice.sub.microblog.request.GetHallAdsRequest;
import com.tencent.qqservice.sub.microblog.request.GetHotMsgRequest;
import com.tencent.qqservice.sub.microblog.request.GetHotTopicRequest;
import com.tencent.qqservice.sub.microblog.request.GetHotUserRequest;
import com.tencent.qqservice.sub.microblog.request.GetInitInfoRequest;
import com.tencent.qqservice.sub.microblog.request.GetKeptMsgListRequest;
import com.tencent.qqservice.sub.microblog.request.GetKeptMsgRequest;
import com.tencent.qqservice.sub.microblog.request.GetKeptTopicListRequest;
import com.tencent.qqservice.sub.microblog.request.GetLatestInfoRequest;
import com.tencent.qqservice.sub.microblog.request.GetMsgListRequest;
import com.tencent.qqservice.sub.microblog.request.GetMsgRequest;
import com.tencent.qqservice.sub.microblog.request.GetMsgsByThreadRequest;
import com.tencent.qqservice.sub.microblog.request.GetPoiListRequest;
import com.tencent.qqservice.sub.microblog.request.GetPrivateMsgListCommand;
import com.tencent.qqservice.sub.microblog.request.GetSearchRecordRequest;
import com.tencent.qqservice.sub.microblog.request.GetSimpleAccountRequest;
import com.tencent.qqservice.sub.microblog.request.GetTopicMsgListRequest;
import com.tencent.qqservice.sub.microblog.request.GetUploadURLRequest;
import com.tencent.qqservice.sub.microblog.request.GetUserListRequest;
import com.tencent.qqservice.sub.microblog.request.HotDirectMsgRequest;
import com.tencent.qqservice.sub.microblog.request.KeepMsgRequest;
import com.tencent.qqservice.sub.microblog.request.KeepSearchRecordRequest;
import com.tencent.qqservice.sub.microblog.request.KeepTopicRequest;
import com.tencent.qqservice.sub.microblog.request.KnownUserRequest;
import com.tencent.qqservice.sub.microblog.request.PostMsgRequest;
import com.tencent.qqservice.sub.microblog.request.RegisterRequest;
import com.tencent.qqservice.sub.microblog.request.SearchAccountRequest;
import com.tencent.qqservice.sub.microblog.request.SearchMessageRequest;
import com.tencent.qqservice.sub.microblog.request.SearchTopicRequest;
import com.tencent.qqservice.sub.microblog.request.TestRequest;
import com.tencent.qqservice.sub.microblog.request.UpdateNicknameRequest;
import com.tencent.qqservice.sub.microblog.request.UpdateUserInfoRequest;
import com.tencent.qqservice.sub.microblog.request.UploadLogRequest;
import com.tencent.qqservice.sub.microblog.request.UploadPicCommand;
import com.tencent.qqservice.sub.microblog.request.UserRelationsRequest;
import com.tencent.qqservice.sub.microblog.utils.ServiceMsgNotifier;

import java.util.HashMap;

/**
 * The microblog sub service ("pad.microblog.service"). Each request of the app names a command
 * in its serviceCmd; the command registered under that name sends it to the server and answers.
 * "microblog.init" is answered here.
 */
public class MicroblogService extends BaseSubService {
    /**
     * Set by onCreateService; getInstance returns null until that has run.
     */
    private static MicroblogService instance;
    /**
     * One value shared by every request in the process; it stays 0 until setAreaCode is called.
     */
    private static short areaCode = 0;

    /**
     * Maps a command name to its command; a later command with the same name replaces an earlier
     * one, because put overwrites.
     */
    private final HashMap<String, ServiceCommand> commands = new HashMap<String, ServiceCommand>();

    // QUA and licence given by microblog.init, for requests that carry none of their own
    private String qua;
    private byte[] licence;

    public static MicroblogService getInstance() {
        return instance;
    }

    public static short getAreaCode() {
        return areaCode;
    }

    public static void setAreaCode(short code) {
        areaCode = code;
    }

    @Override
    public void onCreateService() {
        instance = this;
        // One instance serves every request for its name, so per-request state cannot live in a
        // command's fields; it goes in the result bundle of that request's RequestListener.
        ServiceCommand[] all = { new GetMsgListRequest(), new GetPrivateMsgListCommand(), new GetMsgRequest(),
                new GetMsgsByThreadRequest(), new PostMsgRequest(), new CommentRequest(), new DeleteMsgRequest(),
                new DeletePrivateMsgRequest(), new GetAccountRequest(), new UpdateUserInfoRequest(),
                new GetSimpleAccountRequest(), new FollowUserRequest(), new UserRelationsRequest(),
                new KeepMsgRequest(), new GetKeptMsgRequest(), new GetKeptMsgListRequest(), new KeepTopicRequest(),
                new GetKeptTopicListRequest(), new GetTopicMsgListRequest(), new SearchMessageRequest(),
                new SearchAccountRequest(), new SearchTopicRequest(), new GetSearchRecordRequest(),
                new KeepSearchRecordRequest(), new ChannelListRequest(), new GetChannelMsgListRequest(),
                new GetHotMsgRequest(), new HotDirectMsgRequest(), new GetHotUserRequest(), new GetFamousUserRequest(),
                new GetHallAdsRequest(), new GetPoiListRequest(), new GetInitInfoRequest(), new CheckForUpdateRequest(),
                new UploadPicCommand(), new UploadLogRequest(), new DeleteUserMsgCacheRequest(), new TestRequest(),
                new GetGroupListRequest(), new GetHotTopicRequest(), new KnownUserRequest(), new GetLatestInfoRequest(),
                new GetUploadURLRequest(), new GetUserListRequest(), new RegisterRequest(), new UpdateNicknameRequest() };
        // Each key is the command's own getCommandName, such as "microblog.getGroupList", and must
        // match exactly the serviceCmd the app sends.
        for (ServiceCommand command : all) {
            commands.put(command.getCommandName(), command);
        }
    }

    @Override
    public void handleRequest(ToServiceMsg request, SendHandler handler) {
        // Init is answered here with code 1000 and never reaches the command map or the server.
        // Calling it again overwrites everything: the app id becomes 0, and QUA and licence become
        // null, when their keys are absent.
        if ("microblog.init".equals(request.serviceCmd)) {
            setAppID(request.extraData.getInt("$appid"));
            qua = request.extraData.getString("__QUA");
            licence = request.extraData.getByteArray("$licence");
            ServiceMsgNotifier.notifyResult(request, 1000);
            return;
        }
        // An unregistered name is answered with failure 404 rather than dropped, so the caller's
        // listener still fires.
        ServiceCommand command = commands.get(request.serviceCmd);
        if (command == null) {
            QLog.e("MicroblogService", "unknown command " + request.serviceCmd);
            ServiceMsgNotifier.notifyFailure(request, 404, "unknown command " + request.serviceCmd);
            return;
        }
        // Fills only keys the request lacks, so a request's own QUA or licence wins over the init
        // values; nothing is added while the init values are null.
        if (!request.extraData.containsKey("__QUA") && qua != null) {
            request.extraData.putString("__QUA", qua);
        }
        if (!request.extraData.containsKey("__licence") && licence != null) {
            request.extraData.putByteArray("__licence", licence);
        }
        // A new listener for each call keeps each request's reply and result bundle separate, even
        // though the command instance is shared.
        command.execute(handler, request, new RequestListener(command, request));
    }

    @Override
    public FromServiceMsg onSyncRespMsg(ToServiceMsg request) {
        // An unknown name and a command that returns null both get a failed reply built from the
        // request, so callers never receive null.
        ServiceCommand command = commands.get(request.serviceCmd);
        FromServiceMsg response = null;
        if (command != null) {
            response = command.getSyncResponse(request);
        }
        if (response == null) {
            response = new FromServiceMsg(request.getAppId(), request.getRequestId(), request.uin, request.serviceCmd);
            response.setMsgFail();
        }
        return response;
    }
}
