/*
 * Checks that text is made only of digits with at least one non-zero digit, parses it into an int,
 * and both stores it in the static number and returns it, with 0 meaning the text was rejected.
 */
package work.ui;

import javax.swing.JOptionPane;

// 将输入到的数字转换成int类型
public class teststring {
    /**
     * Callers may read this field instead of the return value.
     */
    static int number=0;

    public static int test(String userInput) {
        // 每次校验前清零，避免无效输入沿用上一次的金额
        number = 0;
        if (userInput == null || userInput.isEmpty()) {
            System.out.println("输入为空");
        } else {
            boolean allPositiveDigits = true;
            boolean hasNonZeroDigit = false;

            for (int i = 0; i < userInput.length(); i++) {
                char c = userInput.charAt(i);
                if (!Character.isDigit(c)) {
                    allPositiveDigits = false;
                    break;
                }
                
                if (c != '0') {
                    hasNonZeroDigit = true;
                }
            }

            // "000" fails the non-zero check, while "0050" passes and parses to 50.
            if (allPositiveDigits && hasNonZeroDigit) {
                System.out.println("输入的每个字符都是大于等于0的数字");
                // 将输入的字符串转换为整数
                try {
                	number = Integer.parseInt(userInput);
                    System.out.println("转换后的整数是: " + number);
                } catch (NumberFormatException e) {
                    System.out.println("输入的不是一个有效的整数: " + e.getMessage());
                }
            } else {
                System.out.println("输入包含非数字字符或没有非零数字");
                
                JOptionPane.showMessageDialog(null, "输入包含非数字字符或没有非零数字");
            }
        }
        return number;
		
    }
}
