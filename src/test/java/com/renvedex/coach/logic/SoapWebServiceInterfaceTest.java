/*
 * These tests call each of SoapWebServiceInterface's three entry points (commHttpInf,
 * getOneEntityHttpInf and getDataListHttpInf) against the local server that AppTestCase provides.
 * Each test builds a parameter map with params, names the endpoint and checks the result code the
 * entry point reports. A code of 1 marks success, and the test also checks what the server stored.
 * A code of 0 carries the server's refusal text. A code of -1 stands for a fault, a reply without
 * the expected list, or a host that cannot be reached. The last test points the shared host in
 * ConstantsUtil at a port that was just closed.
 */
package com.renvedex.coach.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.NoticeEntity;
import com.renvedex.coach.entity.OneResultEntity;
import com.renvedex.coach.entity.ResultEntity;
import com.renvedex.coach.entity.UserEntity;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.MD5Util;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/** The SOAP calls against the stand-in's POST /soap, each method named like its endpoint. */
public class SoapWebServiceInterfaceTest extends AppTestCase {

    /**
     * Turns alternating key and value arguments into a map, e.g. ("TrainersId", 1, "Content", "x")
     * gives {TrainersId=1, Content=x}. An odd count throws ArrayIndexOutOfBoundsException, a
     * non-String key throws ClassCastException, and a repeated key keeps its last value.
     */
    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void commHttpInfSendsFeedbackAndReturnsTheMessage() {
        // The server appends each accepted feedback to store().feedback, so the last row there
        // must hold this content.
        ResultEntity sent = SoapWebServiceInterface.commHttpInf(
                params("TrainersId", 1, "Content", "二号场地灯坏了"), "FeedBack");
        assertEquals(1, sent.getResult().intValue());
        assertEquals("反馈成功,感谢您的意见", sent.getResultInfo());
        assertEquals("二号场地灯坏了", server.store().feedback.get(server.store().feedback.size() - 1).get("Content"));

        // Empty content is refused with result 0 and the server's length message, not with -1.
        ResultEntity empty = SoapWebServiceInterface.commHttpInf(params("TrainersId", 1, "Content", ""), "FeedBack");
        assertEquals(0, empty.getResult().intValue());
        assertEquals("反馈内容为1到500个字", empty.getResultInfo());
    }

    @Test
    public void loginReturnsTheTrainerOrTheRefusal() {
        // Pwd is sent as the MD5 hash of the plain password, so the seeded coach only matches when
        // the hash agrees.
        OneResultEntity ok = SoapWebServiceInterface.getOneEntityHttpInf(
                params("Mobile", "13800000001", "Pwd", MD5Util.MD5Encode("123456"), "PlatformType", 1), "Login", UserEntity.class);
        assertEquals(1, ok.getResult());
        UserEntity trainer = (UserEntity) ok.getEntity();
        assertEquals(Integer.valueOf(1), trainer.getId());
        assertEquals("王建国", trainer.getName());

        // This call sends a different password and omits PlatformType.
        OneResultEntity refused = SoapWebServiceInterface.getOneEntityHttpInf(
                params("Mobile", "13800000001", "Pwd", MD5Util.MD5Encode("654321")), "Login", UserEntity.class);
        assertEquals(0, refused.getResult());
        assertEquals("账号或密码错误", refused.getResultInfo());
        // The refusal text comes back both as resultInfo and as msg, and no entity is built.
        assertEquals("账号或密码错误", refused.getMsg());
        assertNull(refused.getEntity());
    }

    @Test
    public void getDataListHttpInfReadsAPageOfNotices() {
        // Asks for page 0 with a page size of 4. A pageSum of 2 means the seeded notices span two
        // pages of four.
        DatalistResultEntity<NoticeEntity> notices = SoapWebServiceInterface.getDataListHttpInf(
                params("TrainerId", 1, "pageIndex", 0, "pageSize", 4), "GetNotice", NoticeEntity.class);
        assertEquals(1, notices.getResult().intValue());
        assertEquals(4, notices.getDataList().size());
        assertEquals("约考审核提醒", notices.getDataList().get(0).getTitle());
        assertEquals(0, notices.getPageIndex().intValue());
        assertEquals(2, notices.getPageSum().intValue());
    }

    @Test
    public void aFaultOrAReplyWithoutTheListIsNoSuccess() {
        // GetWeather is answered with a fault, which commHttpInf reports as -1 rather than 0.
        assertEquals(-1, SoapWebServiceInterface.commHttpInf(params("TrainersId", 1), "GetWeather").getResult().intValue());

        // ReadMyNotice replies without the list, so both the SOAP path and HttpInterface report -1
        // for the same endpoint.
        DatalistResultEntity<NoticeEntity> soap = SoapWebServiceInterface.getDataListHttpInf(
                params("TrainerId", 1), "ReadMyNotice", NoticeEntity.class);
        assertEquals(-1, soap.getResult().intValue());
        DatalistResultEntity<NoticeEntity> http = HttpInterface.getDataListHttpInf(
                params("TrainerId", 1), ConstantsUtil.ReadMyNotice, NoticeEntity.class);
        assertEquals(-1, http.getResult().intValue());
    }

    @Test
    public void unreachableServerGivesMinusOne() throws Exception {
        // Binding port 0 picks a free port, and closing it at once leaves nothing listening there,
        // so connections are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ConstantsUtil.initByHost("127.0.0.1:" + closedPort);
        assertEquals(-1, SoapWebServiceInterface.commHttpInf(params("TrainersId", 1), "FeedBack").getResult().intValue());
        // Even empty parameters give -1 here, because the connection fails before the server could
        // check anything.
        assertEquals(-1, SoapWebServiceInterface.getOneEntityHttpInf(params(), "Login", UserEntity.class).getResult());
        assertEquals(-1, SoapWebServiceInterface.getDataListHttpInf(params(), "GetNotice", NoticeEntity.class).getResult().intValue());
    }
}
