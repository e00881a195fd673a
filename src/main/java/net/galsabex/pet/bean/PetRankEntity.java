package net.galsabex.pet.bean;

/**
 * 宠物的排行榜
 */
public class PetRankEntity {
}
