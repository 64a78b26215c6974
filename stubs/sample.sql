-- Sample rows for a run of the app: a few for each screen (README, start command)
INSERT INTO Set_ContentMaster VALUES
 (4, 1, 0, 1, 'Contact us', '', '', '<h2>Contact us</h2><p>Phone 2222 3333, info@customer.example</p>', '2026-01-10 09:00:00'),
 (5, 1, 0, 1, 'About us', '', '', '<h2>About us</h2><p>A cooperative society serving its area since 1975.</p>', '2026-01-10 09:00:00'),
 (7, 1, 0, 1, 'Board members', '', '', '<h2>Board members</h2><ul><li>Chairman</li><li>Treasurer</li></ul>', '2026-01-10 09:00:00'),
 (8, 1, 0, 1, 'Area diwaniat', '', 'https://diwaniat.example/area', '', '2026-01-10 09:00:00'),
 (10, 1, 1, 1, 'Winter offer', '/offer.png', 'Two for one on blankets', '', '2026-11-02 09:00:00'),
 (11, 1, 1, 1, 'Fresh fruit week', '/offer.png', '20% off all fruit', '', '2026-11-20 09:00:00'),
 (20, 1, 6, 1, 'New branch opens', '/news.png', 'Our fourth branch opens in block 5.', '', '2026-12-01 09:00:00'),
 (21, 1, 6, 1, 'General assembly', '/news.png', 'The general assembly meets on 20 December.', '', '2026-12-10 09:00:00');
INSERT INTO Set_ContentImageGallery VALUES (1, 10, 1, '/gallery.png'), (2, 10, 1, '/offer.png'), (3, 11, 1, '/gallery.png');
INSERT INTO Set_Branches VALUES (1, 1, 'Main branch', '22223333', '29.3375', '48.0013'), (2, 1, 'Block 5 branch', '0', '29.3310', '48.0102');
INSERT INTO Set_Media VALUES (1, 1, 'https://instagram.example/customer'), (2, 1, 'https://customer.example'),
 (3, 1, 'https://wa.example/96522223333'), (4, 1, 'info@customer.example');
INSERT INTO Set_Locations VALUES ('01', 'Main branch', 'الفرع الرئيسي'), ('02', 'Block 5 branch', 'فرع قطعة 5');
INSERT INTO Set_ProductSettings VALUES (1, 'Items', 'Item_Code', 'Item_Name', 'Item_Price', 'Item_Description');
INSERT INTO Set_CustomerSettings VALUES (1, 'Shareholders', 'Share_Code', 'Share_Name', 'Share_Amount', 'Civil_Id');
INSERT INTO Items VALUES ('6281000000113', 'Rice 5 kg', 'Basmati rice', 2.35, '01'), ('6281000000120', 'Milk 1 l', 'Fresh milk', 0.4, '01');
INSERT INTO Shareholders VALUES ('1001', '280010100001', 'A. Shareholder', 1520.5, '2026');
