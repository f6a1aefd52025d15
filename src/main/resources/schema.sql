-- 自助取款机的用户表，SQL Server 与 MariaDB 都可执行
CREATE TABLE users (
    username VARCHAR(50) NOT NULL PRIMARY KEY,
    password VARCHAR(50) NOT NULL,
    balance INT NOT NULL,
    account_status VARCHAR(20)
);
