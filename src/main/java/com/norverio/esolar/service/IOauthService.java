/*
 * Declares login, user editing, user and plant registration, plant updating and SN code checking
 * as calls that each may throw IOException.
 */
package com.norverio.esolar.service;

import com.norverio.esolar.expcetion.EditUserException;
import com.norverio.esolar.expcetion.RegisterException;
import com.norverio.esolar.model.RegisterPlant;
import com.norverio.esolar.model.RegisterUser;

import java.io.IOException;

public interface IOauthService {

    /**
     * Declares EditUserException besides IOException, so callers must handle both; registerUser
     * likewise adds RegisterException.
     */
    public Boolean editUser2(String oldPwd, String newPwd, String
            alias, final String email) throws
            IOException, EditUserException;


    /**
     * 登陆
     *
     * @param password - 密码
     * @param username - 用户名
     */
    public String login(String password, String username) throws IOException;

    /**
     * 注册电站
     *
     * @param registerPlant 待注册入服务器的电站
     */
    public Integer registerPlant(RegisterPlant registerPlant, String userUid, String sn) throws IOException;

    /**
     * 注册用户
     *
     * @param registerUser 待注册入服务器的用户
     */
    public String registerUser(RegisterUser registerUser) throws IOException, RegisterException;

    /**
     * 更新电站
     *
     * @param registerPlant
     */
    public Integer updatePlant(RegisterPlant registerPlant, String plantId) throws IOException;

    /**
     * checkSnCode
     *
     * @param sn 待校验的SN码
     */
    public Boolean checkSNCode(String sn) throws IOException;

}
