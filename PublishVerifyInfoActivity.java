package ch999.app.UI.jishi.page;
public class PublishVerifyInfoActivity extends android.app.Activity { public static void actionStart(android.content.Context c, Object o) {} }
