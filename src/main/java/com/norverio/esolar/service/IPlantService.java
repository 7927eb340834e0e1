package com.norverio.esolar.service;

import com.norverio.esolar.model.Plant;
import com.norverio.esolar.model.PlantEvent;

import java.io.IOException;
import java.util.List;

/**
 * 电站管理，相关服务接口
 */
public interface IPlantService{

    /**
     * 获取电站详细内容
     *
     * @param plantUid
     */
    public Plant getPlant(String plantUid);

    /**
     * 获取账户下电站列表
     * @param pageNum
     * @throws IOException
     */
    public List<Plant> getPlantList(int pageNum) throws IOException;

    /**
     * 删除电站
     * @param plant
     * @throws IOException
     */
    public Boolean deletePlant(Plant plant)  throws IOException;

    /**
     * 按多个条件查找并获取电站列表
     * @param pageNum
     * @throws IOException
     */
    public List<Plant> searchPlant(String name, String sn, String capacity, String owner,
            String country, String city, String status, String inverterStatus, int pageNum)  throws IOException;

    /**
     * 获得还存在的电站
     * @param oldUserUid
     * @param oldPlantUid
     * @throws IOException
     */
    public List<Plant> getSiglePlant2List(String oldUserUid,String oldPlantUid) throws IOException;

    /**
     * Shares the plant with the given authority; this interface does not define what the int
     * values mean. Every method here except getPlant declares IOException, so implementations of
     * getPlant cannot throw checked exceptions. The two searchPlant overloads, one by keyword and
     * one by many criteria, are both paged by pageNum.
     */
    public Boolean sharePlant(Plant plant , int authority) throws IOException;

    /**
     * 查找并获取电站列表
     * @param keyword
     * @param pageNum
     * @throws IOException
     */
    public List<Plant> searchPlant(String keyword ,int pageNum)  throws IOException;


    /**
     * 获得某一电站的历史事件
     * @param plantUid
     * @param pageNum
     * @param lang
     * @throws IOException
     */
    public List<PlantEvent> getPlantEvents(String plantUid,int pageNum, String lang)  throws IOException;

}
