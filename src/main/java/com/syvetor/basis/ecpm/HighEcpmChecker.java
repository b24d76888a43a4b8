/*
 * Decides whether an ecpm string counts as high for the channel returned by PopupHolder.current(),
 * using two tests in order. First it takes the first EcpmRange whose inclusive video-count range
 * contains the channel's videoTimes, and returns true if the current ecpm is at least that range's
 * ecpm. Otherwise it averages the last recentTimes entries of the channel's ecpm history and
 * returns true if the current ecpm reaches that average scaled by the compare rule. Parse errors
 * in either test are caught, so bad data only makes that test fail.
 */
package com.syvetor.basis.ecpm;

import com.syvetor.basis.componentprovider.popup.ChannelInfo;
import com.syvetor.basis.componentprovider.popup.PopupHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

public class HighEcpmChecker {
    private static final String logTag = StringDecryptor.decrypt(new byte[] {}, new byte[] {});

    //判断当前ecpm是否达到高价值广告：先按视频次数区间的阈值判断，再与最近几次ecpm的均值按比例比较
    public static boolean isHighEcpm(List<EcpmRange> highEcpmJudges, HighEcpmCompare highEcpmComparePre, final String currentEcpm) {
        if (DebugConfig.isDebug()) {
            StringDecryptor.decrypt(new byte[] {}, new byte[] {});
            if (highEcpmJudges != null) highEcpmJudges.toString();
            if (highEcpmComparePre != null) highEcpmComparePre.toString();
        }
        // With no current channel both tests are skipped and the method returns false.
        final ChannelInfo channelInfo = PopupHolder.current();
        if (channelInfo != null) {
            String channelDesc = StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + channelInfo.toString();
            if (highEcpmJudges != null) {
                long videoTimes = channelInfo.videoTimes;
                for (EcpmRange judge : highEcpmJudges) {
                    // Both bounds are inclusive and ranges are tried in list order; e.g. a range
                    // from 1 to 3 matches videoTimes 1, 2 and 3.
                    if (judge.startVideoTimes <= videoTimes && videoTimes <= judge.endVideoTimes) {
                        if (DebugConfig.isDebug()) {
                            String judgeDesc = StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + judge.toString();
                        }
                        try {
                            // A null or non-numeric currentEcpm or judge.ecpm throws here; the
                            // exception is caught and the loop still stops at this first matching
                            // range, falling through to the average test.
                            if (new BigDecimal(currentEcpm).compareTo(new BigDecimal(judge.ecpm)) >= 0) {
                                if (DebugConfig.isDebug()) {
                                    StringDecryptor.decrypt(new byte[] {}, new byte[] {});
                                }
                                return true;
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                        //只判断第一个命中的区间
                        break;
                    }
                }
            }
            if (DebugConfig.isDebug()) {
                StringDecryptor.decrypt(new byte[] {}, new byte[] {});
            }
            if (highEcpmComparePre != null) {
                String ecpmHistory = channelInfo.ecpmHistory;
                if (ecpmHistory != null) {
                    // The history is split with a decrypted separator; the resulting list has a
                    // fixed size, and subList below narrows it to its tail.
                    List<String> ecpmList = Arrays.asList(ecpmHistory.split(StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
                    int recentTimes = highEcpmComparePre.recentTimes;
                    if (DebugConfig.isDebug()) {
                        String sizeDesc = StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + ecpmList.size();
                    }
                    // A shorter history skips the average test; e.g. recentTimes 5 with three
                    // entries gives false. A recentTimes of 0 leaves an empty list, whose division
                    // by zero throws and is caught.
                    if (ecpmList.size() >= recentTimes) {
                        if (DebugConfig.isDebug()) {
                            StringDecryptor.decrypt(new byte[] {}, new byte[] {});
                        }
                        int size = ecpmList.size();
                        // Keeps the last recentTimes entries; e.g. entries a,b,c,d,e with
                        // recentTimes 3 keep c,d,e.
                        if (size > recentTimes)
                            ecpmList = ecpmList.subList(size - recentTimes, ecpmList.size());
                        try {
                            BigDecimal sumEcpm = new BigDecimal(0);
                            for (String ecpm : ecpmList) {
                                sumEcpm = sumEcpm.add(new BigDecimal(ecpm));
                            }
                            // divide with only a RoundingMode keeps the scale of sumEcpm, so e.g.
                            // a sum of 10.5 over 4 entries gives 2.6, not 2.625, and a sum of 7
                            // over 2 gives 4.
                            BigDecimal averageEcpm = sumEcpm.divide(new BigDecimal(ecpmList.size()), RoundingMode.HALF_UP);
                            // The threshold is the average times beyondPercent times a decrypted
                            // factor; a non-numeric beyondPercent throws here and is caught,
                            // giving false.
                            BigDecimal beyondEcpm = averageEcpm.multiply((new BigDecimal(highEcpmComparePre.beyondPercent).multiply(new BigDecimal(StringDecryptor.decrypt(new byte[] {}, new byte[] {})))));
                            if (DebugConfig.isDebug()) {
                                String beyondDesc = StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + beyondEcpm.toString();
                            }
                            // Equal to the threshold also counts as high, since compareTo >= 0.
                            if (new BigDecimal(currentEcpm).compareTo(beyondEcpm) >= 0) {
                                if (DebugConfig.isDebug()) {
                                    StringDecryptor.decrypt(new byte[] {}, new byte[] {});
                                }
                                return true;
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                }
            }
        }
        if (DebugConfig.isDebug()) {
            StringDecryptor.decrypt(new byte[] {}, new byte[] {});
        }
        // Reached when no channel is current or neither test succeeds.
        return false;
    }
}
