-- The content server's tables, as the app's SQL reads and writes them
CREATE TABLE Set_ContentMaster (Id INT PRIMARY KEY, Customer_Id INT, Parent_Id INT, IsActive INT,
  Control_Name VARCHAR(200), Control_Image_Path VARCHAR(200), Text_Description VARCHAR(4000),
  HTML_Description VARCHAR(8000), Publish_Date DATETIME);
CREATE TABLE Set_ContentImageGallery (Id INT PRIMARY KEY, Ref_Id INT, Type INT, Image_Path VARCHAR(200));
CREATE TABLE Set_Inquiry (Customer_Id INT, Name VARCHAR(200), Email VARCHAR(200), Number VARCHAR(50),
  Message VARCHAR(4000), Inquiry_Date DATETIME, IsActive INT);
CREATE TABLE Set_ClientDbDetail (Customer_Id INT, Client_URL VARCHAR(200), Server_Name VARCHAR(100),
  DataBase_Name VARCHAR(100), DataBase_Type VARCHAR(50), User_Name VARCHAR(100), Password VARCHAR(100),
  Provider_Name VARCHAR(100), DecimalPlace INT);
CREATE TABLE Set_Branches (Id INT PRIMARY KEY, Customer_Id INT, Branch_Name VARCHAR(200), Phone VARCHAR(50),
  Latitude VARCHAR(20), Longitude VARCHAR(20));
CREATE TABLE Set_Media (Id INT PRIMARY KEY, Customer_Id INT, Link VARCHAR(200));
CREATE TABLE Set_ProductSettings (Customer_Id INT, Table_Name VARCHAR(100), Product_Code VARCHAR(100),
  Product_Name VARCHAR(100), Product_Price VARCHAR(100), Product_Description VARCHAR(100));
CREATE TABLE Set_CustomerSettings (Customer_Id INT, Table_Name VARCHAR(100), Customer_Code VARCHAR(100),
  Customer_Name VARCHAR(100), Customer_Pruchase VARCHAR(100), F1 VARCHAR(100));
CREATE TABLE Set_Locations (loc_code VARCHAR(10), loc_name_eng VARCHAR(100), loc_name_arb VARCHAR(100));

-- The customer's own database, as Set_ProductSettings and Set_CustomerSettings name it
CREATE TABLE Items (Item_Code VARCHAR(50), Item_Name VARCHAR(200), Item_Description VARCHAR(400),
  Item_Price DECIMAL(12,3), store_no VARCHAR(10));
CREATE TABLE Shareholders (Share_Code VARCHAR(20), Civil_Id VARCHAR(20), Share_Name VARCHAR(200),
  Share_Amount DECIMAL(14,3), fy VARCHAR(4));

-- CONVERT(VARCHAR(11), date, 113), which H2 can't parse as it stands
CREATE ALIAS VARCHAR FOR 'contentserver.ContentServer.varchar';
CREATE ALIAS CONVERT FOR 'contentserver.ContentServer.convert';
