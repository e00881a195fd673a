package net.galsabex.pet.network;

import java.util.Map;

import k.c0;
import k.e0;

import net.galsabex.pet.bean.ForwardCallbackData;
import net.galsabex.pet.bean.WxAccessTokenEntity;

import o.b0.m_2;
import o.b0.p;
import o.b0.s;
import o.b0.v;

public interface ApiService2 {

    @o.b0.d_2
    @m_2
    g.a.k_2<e0> postToUrl(@v String url, @o.b0.c_2 Map<String, Object> map);

    @o.b0.d_2
    @m_2("Interfaces/index")
    g.a.k_2<e0> postInterface(@o.b0.c_2 Map<String, Object> map);

    @o.b0.j_2
    @m_2("FileUpload.php")
    g.a.k_2<e0> uploadFile(@p Map<String, c0> map, @s Map<String, Object> queryParams);

    @o.b0.d_2
    @m_2("Interfaces/index")
    o.d_2<ForwardCallbackData> forwardInterface(@o.b0.c_2 Map<String, Object> map);

    @o.b0.e_2("users/show.json")
    g.a.k_2<e0> showUser(@s Map<String, Object> params);

    //获取用户Token和Openid信息
    @o.b0.d_2
    @m_2("sns/oauth2/access_token")
    o.d_2<WxAccessTokenEntity> fetchWxAccessToken(@o.b0.c_2 Map<String, Object> map);

    //获取微信userinfo信息
    @o.b0.d_2
    @m_2("sns/userinfo")
    g.a.k_2<e0> fetchWxUserInfo(@o.b0.c_2 Map<String, Object> map);
}
