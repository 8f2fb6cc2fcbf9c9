package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cy.activity.CyLoginActivity;
import com.cy.activity.CyPymentActivity;
import com.cy.common.CyInitListener;
import com.cy.config.CyAppConfig;
import com.cy.fusion.CYFusion;
import com.cy.fusion.CYFusionRequest;
import com.cy.sdk.CySDK;
import com.cy.view.PYDialog;
import com.game.gzfx.XYSDKService;
import com.game.gzfx.db.UserLoginOpenHelper;
import com.game.gzfx.ui.ChargeActivity;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import xyserver.XYServer;

/** The account, payment, role data and quit jobs, through the whole channel chain. */
public class SdkCsmasterTest extends HostTestBase {
    /**
     * A complete pay order; json_rotio and json_count are numbers and the rest are strings.
     */
    private static final String PAY = "{json_rolename:'Hero',json_roleid:'r1',json_username:'u1',json_level:'10',"
            + "json_viplevel:'2',json_balance:'0',json_tradeId:'t1',json_payurl:'cb',json_rmb:'6',json_rotio:10,"
            + "json_shop_name:'60 gems',json_namenocount:'gems',json_count:60,json_shop_id:'g60',json_sid:'1',"
            + "json_sname:'S1',json_attach:'a1'}";

    /**
     * A role report with every key the tests rely on, tagged with the given report type. Tests
     * remove or change single keys to reach the error paths.
     */
    private static JSONObject role(String type) throws Exception {
        return new JSONObject("{json_rolename:'Hero',json_roleid:'r1',json_username:'u1',json_level:'10',json_sid:'1',"
                + "json_sname:'S1',json_rolectime:1600000000,json_fight:100,json_job:1,json_jobname:'Mage',json_sex:'F',"
                + "json_viplevel:'2',json_guildid:3,json_guildname:'G',json_guildtitleid:1,json_guildtitlename:'Chief',"
                + "json_friendscount:0,json_friendsidlist:''}").put("type", type);
    }

    private JSONObject user() throws Exception {
        // The user the last Login callback carried, parsed from its JsonStr; this throws if no
        // Login callback was recorded.
        return new JSONObject(last("Login").getString("JsonStr"));
    }

    @Test
    public void doInitReportsWhetherTheSdkInitSucceeded() throws Exception {
        // Without the phone-state permission, init reports IsSuccess "false" with JsonStr "0".
        launch(false);
        exec("DoInit", "");
        assertEquals("{\"JsonStr\":\"0\",\"IsSuccess\":\"false\"}", last("DoInit").toString());

        // the user's answer to the permission request lets the init run
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, the same command reports "true" with JsonStr "1".
        exec("DoInit", "");
        assertEquals("true", last("DoInit").getString("IsSuccess"));
        assertEquals("1", last("DoInit").getString("JsonStr"));
    }

    @Test
    public void loginGivesTheChainsUserAndKeepsItOnce() throws Exception {
        launch(true);
        exec("Login", "{}");
        assertEquals("true", last("Login").getString("IsSuccess"));
        JSONObject user = user();
        // The username comes from the XY login session. It must be all digits and double as the
        // access token, while the id is the CY session id.
        String name = XYSDKService.userSession.mUserName;
        assertEquals(name, user.getString("username"));
        assertTrue(name.matches("\\d+"));
        assertEquals(name, user.getString("accessToken"));
        assertEquals(CyAppConfig.Sessid, user.getString("id"));
        assertEquals(1, user.getInt("status"));
        assertEquals(0, user.getInt("age"));
        // No XY login screen may be left running by a direct login.
        assertNull(UnityHost.running(com.game.gzfx.ui.LoginActivity.class));

        // A second login gives another callback but must not add a second row for the same
        // username in the login database.
        exec("Login", "{}");
        assertEquals(2, count("Login"));
        UserLoginOpenHelper db = new UserLoginOpenHelper(app, "userlogin.db", null, 1);
        Cursor c = db.getReadableDatabase().rawQuery("select count(*) from userlogin where username=?", new String[]{name});
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
        db.close();
    }

    @Test
    public void loginFailsWhenXiaomiOrTheXyServerFails() throws Exception {
        launch(true);
        MiCommplatform.setLoginCode(-18006);
        exec("Login", "{}");
        assertEquals("false", last("Login").getString("IsSuccess"));

        MiCommplatform.setLoginCode(0);
        // With the XY server down the login still answers, with IsSuccess false. The server is
        // restarted in finally even if exec throws.
        XYServer.stop();
        try {
            exec("Login", "{}");
        } finally {
            XYServer.start(ToolActivity.GetAppConfig(app, "XY_SERVER", ""));
        }
        assertEquals(2, count("Login"));
        assertEquals("false", last("Login").getString("IsSuccess"));

        // an XY server that answers success with no user in it
        URI url = URI.create(ToolActivity.GetAppConfig(app, "XY_SERVER", ""));
        XYServer.stop();
        // Bound to the configured XY server's host and port, so the app reaches this server
        // unchanged. Code 1 with an empty data object must fail the login without opening the XY
        // login screen.
        HttpServer noUser = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        noUser.createContext("/login", exchange -> {
            byte[] body = "{\"code\":1,\"msg\":\"\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noUser.start();
        try {
            exec("Login", "{}");
        } finally {
            noUser.stop(0);
            XYServer.start(url.toString());
        }
        assertEquals(3, count("Login"));
        assertEquals("false", last("Login").getString("IsSuccess"));
        assertNull(UnityHost.running(com.game.gzfx.ui.LoginActivity.class));

        CySDK.setResult(false); // the CY fusion server turns the login down
        exec("Login", "{}");
        assertEquals(4, count("Login"));
        assertEquals("false", last("Login").getString("IsSuccess"));
    }

    @Test
    public void loginIsRefusedDuringAForcedUpdate() throws Exception {
        // Set before launch, so the app starts in a forced update. It reports nowDownLoadApk and a
        // running download, and Login gives no callback at all.
        CSMasterBaseSDK.setUpdating(true);
        launch(true);
        assertEquals("true", last("nowDownLoadApk").getString("IsSuccess"));
        assertEquals("true", exec("GetDownLoadState", ""));
        exec("Login", "{}");
        assertEquals(0, count("Login"));
    }

    @Test
    public void loginOpensTheCyLoginScreenWhenIscutIsOne() throws Exception {
        // With iscut set to "1", the login opens the CY login screen instead of answering at once.
        CySDK.setIscut("1");
        launch(true);
        exec("DoInit", "");
        assertEquals("true", last("DoInit").getString("IsSuccess"));
        exec("Login", "{}");
        assertNotNull(UnityHost.running(CyLoginActivity.class));
        assertEquals(0, count("Login"));
    }

    @Test
    public void theSwitchServerFlagIsSetWhenInitTellsSuccess() {
        CySDK.setIscut("1");
        // A one-slot array lets the anonymous listener hand back the CYFusion.is value it saw; "1"
        // shows the flag was set before Success ran.
        String[] seen = new String[1];
        CYFusionRequest.Request().InitRequest(app, new CyInitListener() {
            @Override
            public void Success(String data) {
                seen[0] = CYFusion.is;
            }

            @Override
            public void fail(String msg) {
            }
        }, 1, "key", null);
        assertEquals("1", seen[0]);
    }

    @Test
    public void payGoesThroughTheXiaomiPaymentAndIsNotRepeatedWithinTheTimeOut() throws Exception {
        launch(true);
        exec("Login", "{}");
        // The pay code is still -18004 from reset, so this pay fails. It gives one callback with a
        // tradeId starting "cangyu", and paySuccess stays false.
        exec("Pay", PAY);
        assertEquals(1, count("Pay"));
        assertTrue(new JSONObject(last("Pay").getString("JsonStr")).getString("tradeId").startsWith("cangyu"));
        assertEquals(false, ChargeActivity.paySuccess);

        // Repeating the order at once is swallowed, with no callback.
        exec("Pay", PAY);
        assertEquals(1, count("Pay"));

        // Past the three-second window, and with pay code 0, the order goes through, sets
        // paySuccess and leaves no charge screen running.
        Thread.sleep(3100);
        MiCommplatform.setPayCode(0);
        exec("Pay", PAY);
        assertEquals(2, count("Pay"));
        assertTrue(ChargeActivity.paySuccess);
        assertNull(UnityHost.running(ChargeActivity.class));
    }

    @Test
    public void payselfOneOpensTheCyPayPageOnTheOrder() throws Exception {
        // payself 1 opens the CY pay page, whose url carries the order id, and sends no Pay
        // callback.
        CySDK.setPayself(1);
        launch(true);
        exec("Pay", PAY);
        Intent page = UnityHost.running(CyPymentActivity.class).getIntent();
        assertTrue(page.getStringExtra("url").contains("CYcangyu"));
        assertEquals(0, count("Pay"));
    }

    /**
     * Clicks every button in the tree whose text matches exactly, searching depth first through
     * view groups.
     */
    private static void click(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void payselfTwoLetsThePlayerChooseTheWayToPay() throws Exception {
        CySDK.setPayself(2);
        launch(true);
        exec("Pay", PAY);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PYDialog);
        // The first choice closes the dialog and opens the CY pay page without a Pay callback.
        click(dialog.getWindow().getDecorView(), "微信或支付宝");
        UnityHost.settle();
        assertTrue(!dialog.isShowing());
        assertNotNull(UnityHost.running(CyPymentActivity.class));
        assertEquals(0, count("Pay"));

        Thread.sleep(3100);
        exec("Pay", PAY);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小米支付");
        UnityHost.settle();
        assertEquals(1, count("Pay"));
    }

    @Test
    public void missingKeysGiveTheErrorCallback() throws Exception {
        launch(true);
        JSONObject noFight = role("loginReport");
        noFight.remove("json_fight");
        // Three commands, each missing a required key, each yield one error callback. None reaches
        // Pay, SubUserInfo or the SDK's submitUserInfo.
        exec("Pay", "{json_rolename:'Hero'}");
        exec("UploadUserData", noFight.toString());
        exec("submitGiftCode", "{}");
        assertEquals(3, count("error"));
        assertEquals(0, count("Pay") + count("SubUserInfo"));
        assertTrue(!logged("CSMaster", "submitUserInfo"));
    }

    @Test
    public void eachRoleReportReachesTheSdkWithItsCode() throws Exception {
        launch(true);
        // The report types in order. The SubUserInfo callback's typo is each one's 1-based
        // position, and the SDK log names the matching code.
        String[][] reports = {{"loginReport", "LOGIN"}, {"enterServerReport", "ENTER_SERVER"},
                {"creatRoleReport", "CREATE_ROLE"}, {"levelUpReport", "LEVEL_UP"}, {"logoutReport", "ROLE_LOGOUT"}};
        for (int i = 0; i < reports.length; i++) {
            exec("UploadUserData", role(reports[i][0]).toString());
            assertEquals(i + 1, new JSONObject(last("SubUserInfo").getString("JsonStr")).getInt("typo"));
            assertTrue(logged("CSMaster", "submitUserInfo " + reports[i][1] + " role r1"));
        }
        // enterServer's role data goes on to the XY server
        for (int i = 0; i < 100 && XYServer.extendData.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, XYServer.extendData.size());
        assertTrue(XYServer.extendData.remove(0).contains("\"roleId\":\"r1\""));
        // An unknown type answers an empty string, and input that is not JSON answers the
        // exception text.
        assertEquals("", MainActivity.sdkInterface.UploadUserData("{type:'other'}"));
        assertTrue(MainActivity.sdkInterface.UploadUserData("not json").startsWith("org.json.JSONException"));
    }

    @Test
    public void friendsListRulesHold() throws Exception {
        launch(true);
        // A count of 3 with the list "12,,34": the empty entry is skipped, so exactly two friend
        // ids appear in the text. Each listed friend needs its intimacy, nexusid and nexusname
        // keys.
        JSONObject report = role("levelUpReport").put("json_friendscount", 3).put("json_friendsidlist", "12,,34");
        for (String id : new String[]{"12", "34"}) {
            report.put("json_" + id + "_intimacy", 5).put("json_" + id + "_nexusid", 1).put("json_" + id + "_nexusname", "mate");
        }
        exec("UploadUserData", report.toString());
        String text = new JSONObject(last("SubUserInfo").getString("JsonStr")).getString("String");
        assertTrue(text.contains("好友id：12,") && text.contains("好友id：34,"));
        assertEquals(2, text.split("好友id：").length - 1);

        // A count of 4 for the same list, and then a friend missing nexusname, each give an error,
        // so only the first report reaches SubUserInfo.
        exec("UploadUserData", report.put("json_friendscount", 4).toString());
        report.put("json_friendscount", 3).remove("json_34_nexusname");
        exec("UploadUserData", report.toString());
        assertEquals(2, count("error"));
        assertEquals(1, count("SubUserInfo"));
    }

    @Test
    public void sdkCommandsAnswerAsTheCodeSays() throws Exception {
        launch(true);
        // GetChannelName answers "cangyu", and an unknown command answers null.
        assertEquals("cangyu", exec("GetChannelName", ""));
        assertNull(exec("NoSuchCommand", ""));
        // memberInfo fails until a member is set, then carries that member's open id.
        exec("GetMemberInfo", "");
        assertEquals("false", last("memberInfo").getString("IsSuccess"));
        CSMasterBaseSDK.setMemberInfo(new CSMasterMemberInfo("QQ", "open1", "key1"));
        exec("GetMemberInfo", "");
        assertEquals("true", last("memberInfo").getString("IsSuccess"));
        assertTrue(last("memberInfo").getString("JsonStr").contains("open1"));
        exec("OpenQQWindow", "{json_sid:'7'}");
        assertTrue(logged("CSMaster", "onGetQQMemberUI 7"));
        exec("submitGiftCode", "{giftCode:'GIFT1'}");
        assertTrue(logged("CSMaster", "submitGiftCode GIFT1"));
        exec("Logout", "{}");
        assertEquals("true", last("Logout").getString("IsSuccess"));
        // quit destroys the SDK but leaves the activity running, unlike the back key in the next
        // test.
        exec("quit", "");
        assertTrue(logged("CSMaster", "destroySDK"));
        assertTrue(!main.isFinishing());
    }

    @Test
    public void backKeyRunsThePlatformQuit() throws Exception {
        launch(true);
        // Back runs the same destroy, finishes the activity and reports OnKeyDown_Native with
        // JsonStr "4".
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(logged("CSMaster", "destroySDK"));
        assertTrue(main.isFinishing());
        assertEquals("{\"JsonStr\":\"4\",\"IsSuccess\":\"true\"}", last("OnKeyDown_Native").toString());
    }

    @Test
    public void exitQuitsTheSdkAndTheDestroyReachesTheChannel() throws Exception {
        launch(true);
        assertTrue(logged("MiCommplatform", "main activity created: com.norsatia.yjzx.MainActivity"));
        exec("Login", "{}");
        assertTrue(XYSDKService.loggedIn);
        exec("Exit", "");
        assertTrue(logged("CSMaster", "destroySDK"));
        assertTrue(logged("MiCommplatform", "main activity destroyed"));
        assertTrue(!XYSDKService.loggedIn);
        assertNull(XYSDKService.userSession);
        assertNull(UnityHost.running(MainActivity.class));
    }
}
