/*
 * Builds the full URLs of the help-desk endpoints by joining the user's help address, the fixed
 * prefix /sdk/api/v2/ and a path. Paths with parameters already carry them in the query string,
 * while the rest end in a bare question mark. Nothing here sends a request.
 */
package com.cyvelix.internet;

import android.content.Context;

import com.cyvelix.utils.SDKPreference;

/**
 * The help desk's addresses, under the help address the user was set up with. Each holds a "?",
 * so that GET requests append "&" and the common parameters.
 */
public class NewSDKInterface {

    /**
     * Reads the help address from SDKPreference on each call; with help address A, api(ctx,
     * "im/init?") gives A/sdk/api/v2/im/init?.
     */
    private static String api(Context context, String path) {
        return SDKPreference.getUserInfo(context).getHelpAddress() + "/sdk/api/v2/" + path;
    }

    public static String createOrder(Context context) {
        return api(context, "requests/create?");
    }

    public static String replyOrder(Context context) {
        return api(context, "requests/reply?");
    }

    public static String getOrderReplyDetail(String ticketID, int page, int perPage, Context context) {
        // getOrderReplyDetail("7", 2, 20, ctx) ends in requests/view?id=7&page=2&per_page=20.
        return api(context, "requests/view?id=" + ticketID + "&page=" + page + "&per_page=" + perPage);
    }

    public static String getOrderCategoriesList(Context context, int page, int perPage) {
        // Paged lists take page and per_page in that order: page 3 of 10 gives
        // help/categories?page=3&per_page=10.
        return api(context, "help/categories?page=" + page + "&per_page=" + perPage);
    }

    public static String getSearchDocument(String key, Context context) {
        return api(context, "help/search?query=" + key);
    }

    public static String getOrderForumsList(Context context, int page, int perPage) {
        return api(context, "help/forums?page=" + page + "&per_page=" + perPage);
    }

    /**
     * Same endpoint as getOrderForumsList, with a category_id filter in front of the paging.
     */
    public static String getOrderForumsById(String categoryId, int page, int perPage, Context context) {
        return api(context, "help/forums?category_id=" + categoryId + "&page=" + page + "&per_page=" + perPage);
    }

    public static String getAllPostsList(Context context, int page, int perPage) {
        return api(context, "help/posts?page=" + page + "&per_page=" + perPage);
    }

    /**
     * Likewise help/posts, narrowed to one forum by forum_id.
     */
    public static String getOrderPostById(String forumId, int page, int perPage, Context context) {
        return api(context, "help/posts?forum_id=" + forumId + "&page=" + page + "&per_page=" + perPage);
    }

    public static String getPostDetail(String postId, Context context) {
        return api(context, "help/post?id=" + postId);
    }

    public static String getOrderList(Context context, int page, int perPage) {
        return api(context, "requests?page=" + page + "&per_page=" + perPage);
    }

    /**
     * The ticket id goes in as the id parameter of requests/fields.
     */
    public static String getOrderAttribute(Context context, String ticketId) {
        return api(context, "requests/fields?id=" + ticketId);
    }

    public static String getInitIMUserApi(Context context) {
        return api(context, "im/init?");
    }

    public static String getInitTicketUserApi(Context context) {
        return api(context, "users/init?");
    }

    public static String saveToken(Context context) {
        return api(context, "push/save_token?");
    }

    public static String deleteToken(Context context) {
        return api(context, "push/delete_token?");
    }

    public static String getCustomerField(Context context) {
        return api(context, "requests/custom_fields?");
    }

    public static String uploadAttachment(Context context) {
        return api(context, "attachments/upload?");
    }

    public static String getUploadAttachmentAPI(Context context) {
        return api(context, "im/upload?");
    }

    /**
     * last_id and page go in as given; (ctx, 120, 1) ends in im/unread?last_id=120&page=1.
     */
    public static String getImMessageCount(Context context, int lastMsgId, int page) {
        return api(context, "im/unread?last_id=" + lastMsgId + "&page=" + page);
    }
}
