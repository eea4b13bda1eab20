/*
 * Builds styled ranking and result text for TextViews from the competition screens. Each method
 * appends fixed Chinese labels and caller-supplied values to a SpannableBuilder, each piece with
 * its own text appearance style, and sets the built text on the view. The methods are independent
 * static helpers that share no state.
 */
package com.pelvolin.lighthouse.competition.display;

import android.widget.TextView;

import com.pelvolin.frame.util.SpannableBuilder;
import com.pelvolin.lighthouse.R;

/**
 * 排名文本对象
 */
public class RankingTextHelper {
    /**
     * Writes "average time: <avgT>   answer count: <tt>"; a null value becomes an empty string, so
     * only the value is blank.
     */
    public static void showAvgTimeAndCount(TextView textView, String avgT, String tt) {

        // The three-space run between the two pairs uses a smaller style than the labels around
        // it.
        SpannableBuilder spannableBuilder = new SpannableBuilder();
        spannableBuilder.appendTextAppearance("平均用时: ", R.style.TextStyle_Ranking_divider)
                .appendTextAppearance(avgT == null ? "" : avgT, R.style.TextStyle_Ranking_blue)
                .appendTextAppearance("   ", R.style.TextStyle_Black_micro)
                .appendTextAppearance("答题次数: ", R.style.TextStyle_Ranking_divider)
                .appendTextAppearance(tt == null ? "" : tt, R.style.TextStyle_Ranking_yellow);
        textView.setText(spannableBuilder.build());

    }

    /**
     * Writes "participant count: <numberStr>   total score: <scoreStr>", and null values are
     * replaced by empty strings as in showAvgTimeAndCount.
     */
    public static void showParticipantsAndScore(TextView textView, String numberStr, String scoreStr) {
        SpannableBuilder spannableBuilder = new SpannableBuilder();
        spannableBuilder.appendTextAppearance("参赛人数: ", R.style.TextStyle_Ranking_divider)
                .appendTextAppearance(numberStr == null ? "" : numberStr, R.style.TextStyle_Ranking_Red)
                .appendTextAppearance("   ", R.style.TextStyle_Ranking_divider)
                .appendTextAppearance("总得分: ", R.style.TextStyle_Ranking_divider)
                .appendTextAppearance(scoreStr == null ? "" : scoreStr, R.style.TextStyle_Ranking_blue);
        textView.setText(spannableBuilder.build());

    }

    /**
     * Level 1 is the user's own rank, and levels 2 to 5 are ranks at successively named party
     * organisation tiers, each label followed by rank in red.
     */
    public static void showRankByLevel(int level, TextView textView, String rank) {
        SpannableBuilder spannableBuilder = new SpannableBuilder();
        if (level == 1) {
            spannableBuilder.appendTextAppearance("我的排名: ", R.style.TextStyle_Ranking_divider)
                    .appendTextAppearance(rank, R.style.TextStyle_Ranking_Red);
        } else if (level == 2) {
            spannableBuilder.appendTextAppearance("所在党支部排名: ", R.style.TextStyle_Ranking_divider)
                    .appendTextAppearance(rank, R.style.TextStyle_Ranking_Red);
        } else if (level == 3) {
            spannableBuilder.appendTextAppearance("所在省直属党委（工委）排名: ", R.style.TextStyle_Ranking_divider)
                    .appendTextAppearance(rank, R.style.TextStyle_Ranking_Red);
        } else if (level == 4) {
            spannableBuilder.appendTextAppearance("所在县（市、区）党委 排名: ", R.style.TextStyle_Ranking_divider)
                    .appendTextAppearance(rank, R.style.TextStyle_Ranking_Red);
        } else if (level == 5) {
            spannableBuilder.appendTextAppearance("所在乡镇（街道）党（工）委 排名: ", R.style.TextStyle_Ranking_divider)
                    .appendTextAppearance(rank, R.style.TextStyle_Ranking_Red);
        }
        // For a level outside 1 to 5 nothing was appended, yet the view is still set from the
        // empty builder.
        textView.setText(spannableBuilder.build());
    }

    /**
     * desc equal to 1 labels the value as total score; any other value, zero included, labels it
     * as average score.
     */
    public static void showScore(TextView textView, String score, int desc) {
        if (desc == 1) {
            SpannableBuilder spannableBuilder = new SpannableBuilder();
            spannableBuilder.appendTextAppearance("总得分: ", R.style.TextStyle_Ranking_divider)
                    .appendTextAppearance(score, R.style.TextStyle_Ranking_Red);
            textView.setText(spannableBuilder.build());
        } else {
            SpannableBuilder spannableBuilder = new SpannableBuilder();
            spannableBuilder.appendTextAppearance("平均分: ", R.style.TextStyle_Ranking_divider)
                    .appendTextAppearance(score, R.style.TextStyle_Ranking_Red);
            textView.setText(spannableBuilder.build());
        }
    }


    /**
     * Writes total, correct and wrong counts on one line, with the correct count in blue and the
     * wrong count in red; the labels and spacing keep the plain black style.
     */
    public static void showCorrectAndWrong(TextView textView, String total, String rightCount, String wrong) {
        SpannableBuilder spannableBuilder = new SpannableBuilder();
        spannableBuilder.appendTextAppearance("总题数: ", R.style.TextStyle_Black_Normal)
                .appendTextAppearance(total, R.style.TextStyle_Black_Normal)
                .appendTextAppearance("   ", R.style.TextStyle_Black_Normal)
                .appendTextAppearance("正确: ", R.style.TextStyle_Black_Normal)
                .appendTextAppearance(rightCount, R.style.TextStyle_Ranking_blue)
                .appendTextAppearance("   ", R.style.TextStyle_Black_Normal)
                .appendTextAppearance("错误: ", R.style.TextStyle_Black_Normal)
                .appendTextAppearance(wrong, R.style.TextStyle_Ranking_Red)
        ;

        textView.setText(spannableBuilder.build());
    }


    /**
     * Places percent as given between the two halves of a sentence saying the user beat that share
     * of the province's participants.
     */
    public static void showCongrats(TextView textView , String percent) {
        SpannableBuilder spannableBuilder = new SpannableBuilder();
        spannableBuilder.appendTextAppearance("恭喜您！超越了全省", R.style.TextStyle_Black_Big)
                .appendTextAppearance(percent, R.style.TextStyle_Ranking_Red)
                .appendTextAppearance("的参赛者", R.style.TextStyle_Black_Big);
        textView.setText(spannableBuilder.build());
    }

    /**
     * Type 1 labels count as online answer attempts and type 2 as online study visits; any other
     * type leaves the view untouched.
     */
    public static void showOnlineRank(TextView textView, String count, int type) {
        if (type==1){
            SpannableBuilder spannableBuilder = new SpannableBuilder();
            spannableBuilder.appendTextAppearance("在线答题人次     ",R.style.TextStyle_Black_Normal)
                    .appendTextAppearance(count,R.style.TextStyle_Ranking_Red);
            textView.setText(spannableBuilder.build());
        }else if(type==2){
            SpannableBuilder spannableBuilder = new SpannableBuilder();
            spannableBuilder.appendTextAppearance("在线学习人次     ",R.style.TextStyle_Black_Normal)
                    .appendTextAppearance(count,R.style.TextStyle_Ranking_Red);
            textView.setText(spannableBuilder.build());
        }

    }

    /**
     * Writes "you have <count> answer chances", with only the count in red.
     */
    public static void showChanceCount(TextView textView, String count) {
        SpannableBuilder spannableBuilder = new SpannableBuilder();
        spannableBuilder.appendTextAppearance("您有",R.style.TextStyle_Black_Small)
                .appendTextAppearance(count,R.style.TextStyle_Ranking_Red)
                .appendTextAppearance("次答题机会",R.style.TextStyle_Black_Small);
        textView.setText(spannableBuilder.build());
    }
}
