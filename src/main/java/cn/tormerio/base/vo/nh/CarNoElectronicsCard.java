package cn.tormerio.base.vo.nh;

/**
 * 电子会员卡（会员页只声明该类型）
 */
public class CarNoElectronicsCard {
}
