/*
 * Maps a group id to the model that drives its screens.
 */
package com.nd.module_im.group.domainModel;

/**
 * Gives the model of a group by its gid, or null when the group is not of a kind it knows.
 */
public interface IGroupModelProvider {

    IGroupModel getModel(long gid);
}
