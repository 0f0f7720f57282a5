CREATE TABLE IF NOT EXISTS sqlmapper_test (
    id INT PRIMARY KEY,
    test1 VARCHAR(255),
    test2 VARCHAR(255),
    test3 VARCHAR(255),
    test4 VARCHAR(255)
);
